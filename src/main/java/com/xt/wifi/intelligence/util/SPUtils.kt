/*
 * Each getInstance call opens the named private preferences file through the application context
 * and wraps it. Only boolean get and put are offered.
 */
package com.xt.wifi.intelligence.util

import android.content.Context
import android.content.SharedPreferences
import com.xt.wifi.intelligence.app.SXLMyApplication

/**
 * 按名称取 SharedPreferences 的读写工具
 */
class SPUtils private constructor(private val sp: SharedPreferences) {

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun put(key: String, value: Boolean) {
        // apply writes to disk in the background, while getBoolean sees the new value at once.
        sp.edit().putBoolean(key, value).apply()
    }

    companion object {
        @JvmStatic
        fun getInstance(spName: String): SPUtils =
            SPUtils(SXLMyApplication.CONTEXT.getSharedPreferences(spName, Context.MODE_PRIVATE))
    }
}
