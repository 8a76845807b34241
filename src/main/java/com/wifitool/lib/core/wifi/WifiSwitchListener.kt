/*
 * Callback run once when WifiSwitchHelper sees Wi-Fi switch on.
 */
package com.wifitool.lib.core.wifi

interface WifiSwitchListener {
    fun wifiSwitchOpen()
}
