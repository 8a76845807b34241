/*
 * Reads the current Wi-Fi link from WifiManager through the application context and caches
 * nothing, so each call reflects the platform at that moment.
 */
package com.wifitool.lib.core.wifi

import android.content.Context
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import com.xt.wifi.intelligence.app.SXLMyApplication

object ConnectStateHolder {

    /**
     * The current Wi-Fi connection from the platform. The ssid loses the platform's quotes and
     * angle brackets, so a hidden name ("<unknown ssid>") reads "unknown ssid".
     */
    @JvmStatic
    fun getConnectInfo(): ConnectInfo {
        val wm = SXLMyApplication.CONTEXT.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wm.connectionInfo
        // Connected needs Wi-Fi on and the supplicant handshake completed; a null info or an
        // unfinished association counts as not connected.
        val connected = wm.isWifiEnabled && info?.supplicantState == SupplicantState.COMPLETED
        return ConnectInfo(connected, if (connected) info.ssid?.trim('"', '<', '>') else null)
    }
}
