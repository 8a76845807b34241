/*
 * Wraps a view's click listener with a time check against the monotonic clock.
 */
package com.xt.wifi.intelligence.util

import android.os.SystemClock
import android.view.View

object RxUtils {
    /** 两次点击的最短间隔，毫秒 */
    private const val CLICK_WINDOW = 1000L

    interface OnEvent {
        fun onEventClick()
    }

    /**
     * 防重复点击：上次被接受的点击之后 CLICK_WINDOW 内的点击被忽略
     */
    @JvmStatic
    fun doubleClick(view: View, onEvent: OnEvent) {
        // Each doubleClick call keeps its own last time inside the listener, so separate views are
        // throttled independently.
        var last: Long? = null
        view.setOnClickListener {
            // elapsedRealtime does not jump when the wall clock changes. For taps at 0, 600 and
            // 1000 ms, only the taps at 0 and 1000 fire.
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= CLICK_WINDOW) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
