/*
 * Shows toasts through the application context, so no Activity is needed; like any Toast call, it
 * must run on a thread with a Looper, normally the main thread.
 */
package com.xt.wifi.intelligence.util

import android.widget.Toast
import com.xt.wifi.intelligence.app.SXLMyApplication

object ToastUtils {
    @JvmStatic
    fun showShort(msg: String) {
        Toast.makeText(SXLMyApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showLong(msg: String) {
        Toast.makeText(SXLMyApplication.CONTEXT, msg, Toast.LENGTH_LONG).show()
    }
}
