/*
 * Asks whether to delete a saved entry named by wifiName, in a centred dialog that closes only
 * through its buttons. onCreate inflates dialog_delet_password, disables cancelling, makes the
 * background transparent and stores the display metrics. onAttachedToWindow reads those metrics
 * when the window is attached after onCreate and sets the width to 90% of the screen. Sure
 * notifies the optional listener and then dismisses, and cancel only dismisses.
 */
package com.xt.wifi.intelligence.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.xt.wifi.intelligence.R

class DeletePasswordDialogSXL(private val activity: Activity, private val wifiName: String
) : Dialog(activity, R.style.dialog_alert) {

    /**
     * Assigned in initView during onCreate; reading it before the dialog is shown throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tvName: TextView;
    var widthScale: Float = 1.0f
    var dm: DisplayMetrics? = null
    var width: Int = 0

    private fun initView() {
        tvName = findViewById<TextView>(R.id.tv_name)
        findViewById<View>(R.id.tvCancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tvSure).setOnClickListener(mClickListener())

        // The name is wrapped in Chinese quotation marks, so an empty name shows an empty pair of
        // quotes.
        tvName.text = "是否删除“" + wifiName + "”？"
        findViewById<FrameLayout>(R.id.fl_a_container).visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reset to 0.9 on every attach, which makes the field setter ineffective; a screen 720 px
        // wide gives 648 px.
        widthScale = 0.9f
        val width = if (widthScale == 0f) {
            WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            (widthScale * dm!!.widthPixels).toInt()
        }
        this.width = width

        val params = window!!.attributes
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Reassigning the attributes is what applies the new size to the window.
        window!!.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delet_password)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window!!.attributes.gravity = Gravity.CENTER
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dm = activity.resources.displayMetrics
        initView()

    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    var listener: OnSelectButtonListener? = null

    interface OnSelectButtonListener {
        fun sure();
    }

    /**
     * Dispatches by view id, so each button's instance reacts only to its own click.
     */
    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tvCancel -> {
                    dismiss()
                }
                R.id.tvSure -> {
                    listener?.run {
                        sure()
                    }
                    dismiss()
                }
            }
        }

    }

}
