/*
 * A snapshot of the Wi-Fi link: whether it is connected, and the network name only when connected.
 */
package com.wifitool.lib.core.wifi

class ConnectInfo(val connected: Boolean, val ssid: String?)
