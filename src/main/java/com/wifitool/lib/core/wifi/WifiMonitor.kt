/*
 * Produces the Wi-Fi scan view. register steps from the Wi-Fi state through the permission and
 * location checks to a scan, and reports each outcome to a WifiObserver. getWifiList turns the
 * platform's scan results into WifiInfo rows, marked against ConnectStateHolder's current
 * connection. Calls are synchronous and keep no state between them.
 */
package com.wifitool.lib.core.wifi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.xt.wifi.intelligence.wificore.WifiInfo

object WifiMonitor {

    /**
     * Reports the Wi-Fi state; with Wi-Fi on, checks the location permission and location
     * services (a scan needs both), then starts a scan and reports the networks found.
     */
    @JvmStatic
    fun register(context: Context, observer: WifiObserver) {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        observer.onWifiStateChange(wm.isWifiEnabled)
        if (!wm.isWifiEnabled) return
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            observer.onLocationPermissionDeny()
            return
        }
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!LocationManagerCompat.isLocationEnabled(lm)) {
            observer.onGpsPermissionDeny()
            return
        }
        // The list is read right after the scan is requested, so it holds the platform's latest
        // stored results, which may come from an earlier scan.
        wm.startScan()
        observer.onWiFiListChange(getWifiList(context))
    }

    /**
     * One row per network name (its strongest access point), the connected network first,
     * the others by signal.
     */
    fun getWifiList(context: Context): MutableList<WifiInfo> {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val connect = ConnectStateHolder.getConnectInfo()
        // Sorting before distinctBy is what keeps the strongest duplicate, since distinctBy keeps
        // the first one it sees; the last sort is stable, so every row except the connected one
        // stays in signal order.
        return wm.scanResults.filter { !it.SSID.isNullOrEmpty() }
            .sortedByDescending { it.level }
            .distinctBy { it.SSID }
            .map {
                WifiInfo().apply {
                    ssid = it.SSID
                    signal = it.level
                    encryption = getEncryption(it.capabilities)
                    // -100 dBm and below is 0 %, -50 dBm and above 100 %.
                    strength = ((it.level + 100) * 2).coerceIn(0, 100)
                    // Four bars: 0-24 % gives 1, 25-49 gives 2, 50-74 gives 3, and 75 and up gives
                    // 4; for example, -70 dBm gives 60 % and level 3.
                    level = (strength / 25 + 1).coerceAtMost(4)
                    connected = connect.connected && connect.ssid == it.SSID
                }
            }
            .sortedByDescending { it.connected }
            .toMutableList()
    }

    /**
     * WPA3 is tested first because any string naming WPA3 also contains WPA; null or no match
     * gives 无. SafeSpeedSXLActivity matches on these exact labels.
     */
    fun getEncryption(capabilities: String?): String {
        val c = capabilities ?: ""
        return when {
            c.contains("SAE") || c.contains("WPA3") -> "WPA3"
            c.contains("WPA") -> "WPA/WPA2"
            c.contains("WEP") -> "WEP"
            else -> "无"
        }
    }
}
