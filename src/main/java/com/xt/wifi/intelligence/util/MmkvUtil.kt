/*
 * Every call goes to the default MMKV instance, so all keys share one store.
 */
package com.xt.wifi.intelligence.util

import com.tencent.mmkv.MMKV

/**
 * 默认 MMKV 的读写。set 按值的类型存储；null 存为空字符串。未存过的键：字符串为 null，数字为 0，布尔为 false。
 */
object MmkvUtil {

    @JvmStatic
    fun set(key: String, value: Any?) {
        val kv = MMKV.defaultMMKV()
        // Any type other than Int or Boolean is stored as its toString(), so a Long 5 becomes "5"
        // and must be read back with getString.
        when (value) {
            is Int -> kv.encode(key, value)
            is Boolean -> kv.encode(key, value)
            null -> kv.encode(key, "")
            else -> kv.encode(key, value.toString())
        }
    }

    @JvmStatic
    fun getString(key: String): String? = MMKV.defaultMMKV().decodeString(key)

    @JvmStatic
    fun getInt(key: String): Int = MMKV.defaultMMKV().decodeInt(key)

    @JvmStatic
    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key)
}
