/*
 * Base for dialogs. onCreate sets the subclass's layout, sizes the window to a share of the screen
 * width, and only then calls init(), so subclasses can find their views there. For example, a 0.8
 * scale on a 1080-pixel screen gives 864.
 */
package com.xt.wifi.intelligence.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.xt.wifi.intelligence.R

/**
 * 通用对话框：内容布局、宽度占屏幕宽度的比例，建好后调用 init()
 */
abstract class SXLCommonDialog(context: Context) : Dialog(context, R.style.dialog_alert) {

    abstract fun getContentViewId(): Int
    abstract fun setWidthScale(): Float
    abstract fun setEnterAnim(): AnimatorSet?
    abstract fun setExitAnim(): AnimatorSet?
    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        val lp = window!!.attributes
        lp.width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
        window!!.attributes = lp
        init()
    }
}
