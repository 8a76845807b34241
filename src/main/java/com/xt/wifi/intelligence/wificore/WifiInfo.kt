/*
 * A plain Serializable bean, so Java serialization can write and read it whole; no setter checks
 * the ranges its fields are meant to hold.
 */
package com.xt.wifi.intelligence.wificore

import java.io.Serializable

/**
 * One scanned network: signal in dBm, strength in % and level 1..4 from it.
 */
class WifiInfo : Serializable {
    var ssid: String? = null
    var signal: Int = 0
    var encryption: String? = null
    var connected: Boolean = false
    var strength: Int = 0
    var level: Int = 0
}
