/*
 * Shows an account-cancellation confirmation in two stages on top of SXLCommonDialog; the step
 * passed to the constructor picks the title, button label and warning text. Confirming calls the
 * registered listener and then closes the dialog, while cancelling only closes it. The overrides
 * supply the layout and a width scale of 0.8, and return null for both animations.
 */
package com.xt.wifi.intelligence.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView
import app.ui.click.setOnClick
import com.xt.wifi.intelligence.R

class DeleteDialogSXL(context: Context, private var step: Int) : SXLCommonDialog(context) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_delete
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun init() {
        // Step 1 shows the final confirmation; any other value shows the first
        // account-cancellation prompt.
        if (step == 1) {
            findViewById<TextView>(R.id.tv_sure).text = "确定"
            findViewById<TextView>(R.id.tv_title).text = "确认注销"
            // Html.fromHtml turns the font tag into a red colour span on the warning phrase.
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            findViewById<TextView>(R.id.tv_sure).text = "注销"
            findViewById<TextView>(R.id.tv_title).text = "注销提示"
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            // The listener is optional; the dialog is dismissed whether or not one is set.
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
    }


    var onClickListen: OnClickListen? = null
    interface OnClickListen{
        fun onClickAgree()
    }
    /**
     * Does the same as assigning onClickListen directly.
     */
    fun setSurekListen(onClickListen: OnClickListen){
        this.onClickListen = onClickListen
    }
}
