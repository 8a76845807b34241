/*
 * Details of one scanned network, with a way to connect. actionStart stores the listener in the
 * companion and passes the WifiInfo as a serializable extra; initData shows it, and the button
 * sends the user to the system Wi-Fi settings. When the activity restarts after that trip,
 * onRestart rereads the connection and reports it.
 */
package com.xt.wifi.intelligence.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.wifitool.lib.core.wifi.ConnectListener
import com.wifitool.lib.core.wifi.ConnectStateHolder
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.StatusBarUtil
import com.xt.wifi.intelligence.wificore.WifiInfo

/**
 * One network's name, signal, encryption and state. The button opens the system Wi-Fi settings to
 * connect; on coming back the connection state goes to the listener.
 */
class WifiDetailSXLActivity : BaseSXLActivity() {

    companion object {
        /**
         * Held statically because an Intent cannot carry it; every instance shares it until one of
         * them finishes.
         */
        private var listener: ConnectListener? = null

        fun actionStart(activity: Activity, info: WifiInfo, listener: ConnectListener) {
            this.listener = listener
            activity.startActivity(Intent(activity, WifiDetailSXLActivity::class.java).putExtra("wifi_info", info))
        }
    }

    private var info: WifiInfo? = null
    /**
     * Only the connect button sets this, so onRestart reacts only to returns from settings.
     */
    private var toSettings = false

    override fun setLayoutId(): Int = R.layout.activity_wifi_detail

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_connect).setOnClickListener {
            toSettings = true
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
    }

    override fun initData() {
        // Requires the wifi_info extra; without it the cast fails.
        info = intent.getSerializableExtra("wifi_info") as WifiInfo
        findViewById<TextView>(R.id.tv_name).text = info!!.ssid
        findViewById<TextView>(R.id.tv_signal).text = "信号：${info!!.signal}dBm（${info!!.strength}%）"
        findViewById<TextView>(R.id.tv_encryption).text = "加密：${info!!.encryption}"
        showState(info!!.connected)
    }

    private fun showState(connected: Boolean) {
        findViewById<TextView>(R.id.tv_state).text = if (connected) "已连接" else "未连接"
    }

    override fun onRestart() {
        super.onRestart()
        if (!toSettings) return
        toSettings = false
        val connect = ConnectStateHolder.getConnectInfo()
        // This row counts as connected only when the current network has the same name.
        showState(connect.connected && connect.ssid == info?.ssid)
        // The listener is told about any connection, not just this network.
        listener?.connectChange(if (connect.connected) "connected" else "disconnected")
    }

    override fun onDestroy() {
        super.onDestroy()
        // A recreation such as rotation keeps the listener; only a real finish drops it.
        if (isFinishing) listener = null
    }
}
