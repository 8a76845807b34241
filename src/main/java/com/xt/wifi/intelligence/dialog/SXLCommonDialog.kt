package com.xt.wifi.intelligence.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.xt.wifi.intelligence.R

/**
 * 通用对话框：内容布局、宽度占屏幕宽度的比例、可选的进出动画，建好后调用 init()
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

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.apply {
            setTarget(contentView())
            start()
        }
    }

    /** 有退出动画时先播放，播完再关闭 */
    override fun dismiss() {
        val anim = setExitAnim()
        if (anim == null) {
            super.dismiss()
            return
        }
        anim.setTarget(contentView())
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@SXLCommonDialog.dismiss()
            }
        })
        anim.start()
    }

    private fun contentView(): View = window!!.decorView.findViewById<View>(android.R.id.content)
}
