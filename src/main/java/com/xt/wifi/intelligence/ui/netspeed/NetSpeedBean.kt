/*
 * Serializable so a result can travel as an Intent extra. Its plain properties are also what Gson
 * writes into the saved history list.
 */
package com.xt.wifi.intelligence.ui.netspeed

import java.io.Serializable

/**
 * 一次测速结果（历史记录和完成页使用）
 */
class NetSpeedBean : Serializable {
    var wifiName: String? = null
    var downSpeed: String? = null
    var upSpeed: String? = null
    var nds: String? = null
    var deviceName: String? = null
    var createTime: String? = null
}
