/*
 * Confirmation dialog for deleting one note, built on the shared dialog_delet_password layout.
 * onCreate sets its question text, hides fl_a_container and wires both buttons. The listener must
 * be set before the user taps confirm.
 */
package com.xt.wifi.intelligence.ui.multifun.note

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.xt.wifi.intelligence.R

/**
 * 删除笔记的确认框，只有确定才回调 sure()
 */
class DeleteNoteDialog(activity: Activity) : Dialog(activity, R.style.dialog_alert) {

    /**
     * When this is null, confirming only closes the dialog.
     */
    var listener: OnSelectButtonListener? = null

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delet_password)
        // Touching outside does nothing, so only the buttons (or back) close it.
        setCanceledOnTouchOutside(false)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.tv_name).text = "是否删除这条笔记？"
        findViewById<View>(R.id.fl_a_container).visibility = View.GONE
        findViewById<View>(R.id.tvCancel).setOnClickListener { dismiss() }
        // sure() runs before dismiss, so it fires while the dialog is still showing.
        findViewById<View>(R.id.tvSure).setOnClickListener {
            listener?.sure()
            dismiss()
        }
    }
}
