// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV): the real library is native Android code that
// cannot load on the JVM. A persisting key-value store over SharedPreferences, with the members
// the app calls.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean = prefs.edit().putString(key, value).commit()
    fun encode(key: String, value: Int): Boolean = prefs.edit().putInt(key, value).commit()
    fun encode(key: String, value: Boolean): Boolean = prefs.edit().putBoolean(key, value).commit()

    /**
     * A key stored with another type makes these SharedPreferences reads throw ClassCastException;
     * the real MMKV keeps untyped bytes and does not throw.
     */
    fun decodeString(key: String): String? = prefs.getString(key, null)
    fun decodeInt(key: String): Int = prefs.getInt(key, 0)
    fun decodeBool(key: String): Boolean = prefs.getBoolean(key, false)

    companion object {
        private var context: Context? = null
        private var default: MMKV? = null

        /** Remembers the application context; returns the storage root like the real call. */
        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            default = null
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val ctx = context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return default ?: MMKV(ctx.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE)).also { default = it }
        }
    }
}
