/*
 * Dialog that guides the user to turn on location services, which a Wi-Fi scan needs. Its open
 * button launches the system location settings from the owning activity and closes the dialog;
 * cancel only closes it.
 */
package com.wifitool.lib.core.wifi

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import com.xt.wifi.intelligence.R

/**
 * Asks to switch location services on; the button opens the system location settings.
 */
class GpsGuideDialog(private val activity: Activity, theme: Int) : Dialog(activity, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gps_guide)
        findViewById<TextView>(R.id.tv_gps_open).setOnClickListener {
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            // The dialog is dismissed right after settings start, so returning shows no stale
            // prompt.
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
