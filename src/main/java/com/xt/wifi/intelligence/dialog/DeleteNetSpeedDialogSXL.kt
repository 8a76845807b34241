/*
 * Shows a centred confirmation dialog that closes only through its two buttons, because back
 * presses and outside touches are disabled. onCreate stores the activity's display metrics, and
 * onAttachedToWindow then uses them to size the window. Dialog.show runs onCreate before the
 * window is attached, so dm is set by then. Sure calls the optional listener before dismissing,
 * and cancel only dismisses.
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
import com.xt.wifi.intelligence.R

class DeleteNetSpeedDialogSXL(private val activity: Activity
) : Dialog(activity, R.style.dialog_alert) {

    var widthScale: Float = 1.0f
    var dm: DisplayMetrics? = null
    var width: Int = 0

    private fun initView() {
        findViewById<View>(R.id.tvCancel).setOnClickListener(mClickListener())
        findViewById<View>(R.id.tvSure).setOnClickListener(mClickListener())

        // The fl_a_container frame from the layout is always hidden.
        findViewById<FrameLayout>(R.id.fl_a_container).visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Overwritten on every attach, so a value set on the public field beforehand is lost and
        // the WRAP_CONTENT branch is never reached; a screen 1080 px wide gives a window 972 px
        // wide.
        widthScale = 0.9f
        val width = if (widthScale == 0f) {
            WindowManager.LayoutParams.WRAP_CONTENT
        } else {
            (widthScale * dm!!.widthPixels).toInt()
        }
        this.width = width

        // The attributes are reassigned to the window so that the new width and wrapping height
        // take effect.
        val params = window!!.attributes
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delet_net_speed)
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
     * Both buttons get their own instance, and each instance dispatches by view id.
     */
    inner class mClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tvCancel -> {
                    dismiss()
                }
                R.id.tvSure -> {
                    // With no listener set, the dialog is still dismissed.
                    listener?.run {
                        sure()
                    }
                    dismiss()
                }
            }
        }

    }
}
