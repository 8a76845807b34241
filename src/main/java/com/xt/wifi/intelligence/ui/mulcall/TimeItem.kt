/*
 * Holds one start-time list row, made up of its value and whether it is currently checked.
 */
package com.xt.wifi.intelligence.ui.mulcall

class TimeItem(//主要显示的数值
    var time: Int,
    var isCheck: Boolean
) {
}
