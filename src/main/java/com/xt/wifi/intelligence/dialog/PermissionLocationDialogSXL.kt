/*
 * Shows the dialog_location layout with a width scale of 0.80 and no animations. The close icon
 * and the cancel button only dismiss, while the sure button first calls the optional listener.
 */
package com.xt.wifi.intelligence.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import app.ui.click.setOnClick
import com.xt.wifi.intelligence.R

class PermissionLocationDialogSXL(private val mContext: Context) : SXLCommonDialog(mContext) {

    override fun getContentViewId(): Int = R.layout.dialog_location

    override fun setWidthScale(): Float = 0.80f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        findViewById<ImageView>(R.id.iv_close).setOnClick {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
    }

    /**
     * There is no setter here, so callers assign this property directly before the user taps sure.
     */
    var onClickListen: OnClickListen? = null
    interface OnClickListen {
        fun onClickAgree()
    }
}
