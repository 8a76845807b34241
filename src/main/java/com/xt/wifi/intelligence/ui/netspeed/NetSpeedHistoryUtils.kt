/*
 * Each call re-reads and re-parses the whole stored JSON, and adding rewrites the full list.
 */
package com.xt.wifi.intelligence.ui.netspeed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xt.wifi.intelligence.util.MmkvUtil

/**
 * 测速历史，以 JSON 存于 MMKV "net_speed_list"，最新的在最前
 */
object NetSpeedHistoryUtils {

    private const val KEY = "net_speed_list"

    fun addNetSpeed(bean: NetSpeedBean) {
        val list = getNetSpeedList()
        // Inserting at index 0 keeps the newest first: adding C to [B, A] stores [C, B, A].
        list.add(0, bean)
        MmkvUtil.set(KEY, Gson().toJson(list))
    }

    fun getNetSpeedList(): MutableList<NetSpeedBean> {
        val json = MmkvUtil.getString(KEY)
        // Covers both a key that was never written (null) and a cleared history (empty string).
        if (json.isNullOrEmpty()) return ArrayList()
        return Gson().fromJson(json, object : TypeToken<ArrayList<NetSpeedBean>>() {}.type)
    }

    fun clearNetSpeed() {
        MmkvUtil.set(KEY, "")
    }
}
