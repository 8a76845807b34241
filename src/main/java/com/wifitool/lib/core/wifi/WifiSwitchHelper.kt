/*
 * Waits for Wi-Fi to switch on. Construction registers a receiver for Wi-Fi state broadcasts on
 * the application context, and the first enabled state unregisters it and then calls the listener.
 */
package com.wifitool.lib.core.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager

/**
 * Listens to the Wi-Fi state until Wi-Fi reports on, tells the listener once and stops listening.
 */
class WifiSwitchHelper(context: Context?, private val listener: WifiSwitchListener) {

    /**
     * With a null context nothing is registered, so the listener is never called.
     */
    private val appContext = context?.applicationContext

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(c: Context, intent: Intent) {
            if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
                appContext?.unregisterReceiver(this)
                listener.wifiSwitchOpen()
            }
        }
    }

    init {
        appContext?.registerReceiver(receiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
    }
}
