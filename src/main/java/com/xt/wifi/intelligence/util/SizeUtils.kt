/*
 * Converts dp to pixels with the system display density, e.g. 10 dp at density 2.75 gives 27.5 px.
 */
package com.xt.wifi.intelligence.util

import android.content.res.Resources

object SizeUtils {
    @JvmStatic
    fun dp2px(dpValue: Float): Float = dpValue * Resources.getSystem().displayMetrics.density
}
