/*
 * Reads the version name from the package manager, using the application context held by
 * SXLMyApplication.CONTEXT.
 */
package com.xt.wifi.intelligence.util

import com.xt.wifi.intelligence.app.SXLMyApplication

object AppUtils {
    /** 本应用的 versionName；取不到时为 "" */
    @JvmStatic
    fun getAppVersionName(): String {
        val context = SXLMyApplication.CONTEXT
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
