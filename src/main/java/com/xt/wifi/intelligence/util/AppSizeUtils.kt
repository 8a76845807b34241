/*
 * Compares dotted version strings segment by segment as integers.
 */
package com.xt.wifi.intelligence.util

object AppSizeUtils {
    /**
     * 比较点分版本号，target 比 current 新时返回 true，如 ("1.0.9", "1.0.10") 为 true。
     * 缺少的段和不是数字的段按 0 算。
     */
    @JvmStatic
    fun isUpdata(current: String, target: String): Boolean {
        val cur = current.split(".")
        val tar = target.split(".")
        // For ("1.2", "1.2.0") the segments compare 1=1, 2=2 and 0=0, so the result is false. For
        // ("1.2", "1.3") it returns true at the second segment.
        for (i in 0 until maxOf(cur.size, tar.size)) {
            val c = cur.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val t = tar.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (t != c) return t > c
        }
        return false
    }
}
