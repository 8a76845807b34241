/*
 * Receiver of WifiMonitor.register's results; with Wi-Fi off, only onWifiStateChange(false)
 * arrives.
 */
package com.wifitool.lib.core.wifi

import com.xt.wifi.intelligence.wificore.WifiInfo

/**
 * What WifiMonitor.register reports, in this order: the Wi-Fi state, then (Wi-Fi on) a missing
 * location permission, or location services off, or else the scanned networks.
 */
interface WifiObserver {
    fun onWifiStateChange(isOpen: Boolean)
    fun onLocationPermissionDeny()
    fun onGpsPermissionDeny()
    fun onWiFiListChange(list: MutableList<WifiInfo>?)
}
