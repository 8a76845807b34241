/*
 * Holds one style grid tile: its style number, image resource and checked flag.
 */
package com.xt.wifi.intelligence.ui.mulcall

class StyleItem(
    var style: Int,
    var resource: Int,
    var isCheck: Boolean
) {
}
