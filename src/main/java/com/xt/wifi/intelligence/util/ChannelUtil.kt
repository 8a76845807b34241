/*
 * Reads the channel name from the application's manifest meta-data on every call, without caching.
 */
package com.xt.wifi.intelligence.util

import android.content.Context
import android.content.pm.PackageManager

/**
 * 渠道名：取 manifest 中 meta-data "CHANNEL"，未配置时为 "official"
 */
object ChannelUtil {
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // metaData is null when the manifest declares no meta-data at all, and that case also
        // falls back to "official".
        return info.metaData?.getString("CHANNEL") ?: "official"
    }
}
