/*
 * Bottom-anchored dialog offering edit and delete actions for a diary entry. Each action button
 * calls the matching listener method if one is set and then closes; the close button only
 * dismisses.
 */
package com.xt.wifi.intelligence.ui.diary

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView

import com.xt.wifi.intelligence.R

class EditDiaryDialog(private val activity: Activity) : Dialog(activity, R.style.EditDiaryDialog) {

    private var mOnSelectClickListener: OnSelectClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_edit_diary)

        // Tapping outside or pressing back also closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // Window attributes are edited in place so the dialog sits at the bottom edge, spans the
        // full width and wraps its content height.
        val itemWindow = window!!
        val params = itemWindow.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // initView must follow setContentView, because its findViewById lookups need the inflated
        // layout.
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
            if (mOnSelectClickListener != null) {
                mOnSelectClickListener!!.onEdit()
            }
            dismiss()
        }

        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            if (mOnSelectClickListener != null) {
                mOnSelectClickListener!!.onDelete()
            }
            dismiss()
        }
    }

    fun setOnSelectClickListener(onSelectClickListener: OnSelectClickListener?) {
        mOnSelectClickListener = onSelectClickListener
    }

    interface OnSelectClickListener {
        fun onEdit()
        fun onDelete()
    }
}
