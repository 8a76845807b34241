/*
 * Confirmation dialog with cancel and out buttons; out notifies the registered listener, if any,
 * before closing, while cancel only closes.
 */
package com.xt.wifi.intelligence.ui.diary

import android.app.Activity
import android.widget.TextView

import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.dialog.SXLCommonDialog

class DiaryOutDialog(private val activity: Activity) : SXLCommonDialog(activity) {

    /**
     * Set directly or through setOnSelectClickListence; while it is null the out button only
     * dismisses.
     */
    var lisenter: OnSelectClickListence? = null

    override fun init() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_out).setOnClickListener {
            if (lisenter != null) {
                lisenter!!.out()
            }
            dismiss()
        }
    }

    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

    interface OnSelectClickListence {
        fun out()
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_diary_out
    }

    /**
     * Returns 0.8 as the width scale to SXLCommonDialog; the two animation hooks below return
     * null.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }
}
