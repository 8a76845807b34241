/*
 * Status-bar helpers built on ImmersionBar: one pads a top bar for the status bar and the other
 * picks the status-bar text colour.
 */
package com.xt.wifi.intelligence.util

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {
    /**
     * 内容延伸到状态栏下时，给顶部栏加上状态栏高度的上边距（固定高度的同时加高）
     */
    @JvmStatic
    fun setPaddingSmart(activity: Activity, view: View) {
        val barHeight = ImmersionBar.getStatusBarHeight(activity)
        val lp = view.layoutParams
        // Heights of 0 or below mean match_parent, wrap_content or unset, and those grow with the
        // added padding on their own. A fixed 150 px bar with a 60 px status bar becomes 210 px.
        // Each call adds the height again, so it must run only once per view.
        if (lp != null && lp.height > 0) {
            lp.height += barHeight
        }
        view.setPadding(view.paddingLeft, view.paddingTop + barHeight, view.paddingRight, view.paddingBottom)
    }

    /** 状态栏文字：dark 为 true 时黑色，否则白色 */
    @JvmStatic
    fun darkMode(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
