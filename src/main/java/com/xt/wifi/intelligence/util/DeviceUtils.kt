/*
 * Returns the device model from Build.MODEL, trimmed, or an empty string.
 */
package com.xt.wifi.intelligence.util

import android.os.Build

object DeviceUtils {
    /** 设备型号，如 "Pixel 6" */
    @JvmStatic
    fun getModel(): String = Build.MODEL?.trim() ?: ""
}
