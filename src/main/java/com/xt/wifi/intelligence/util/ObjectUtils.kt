/*
 * Emptiness test for null, text, collections and maps. Any other object, including an array or a
 * string of spaces, counts as non-empty.
 */
package com.xt.wifi.intelligence.util

object ObjectUtils {
    /** null、空字符串、空集合、空 Map 为空 */
    @JvmStatic
    fun isEmpty(obj: Any?): Boolean = when (obj) {
        null -> true
        is CharSequence -> obj.isEmpty()
        is Collection<*> -> obj.isEmpty()
        is Map<*, *> -> obj.isEmpty()
        else -> false
    }
}
