/*
 * Mutable holder of protocol type, URL, channel and app source.
 */
package com.xt.wifi.intelligence.bean

/**
 * 协议
 */
class SXLAgreeConfig {
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
    var appSource: String? = null
}
