/*
 * Security screen for the current network. initData reads the connection from ConnectStateHolder
 * and takes the encryption label from the connected row of WifiMonitor's scan list. It then picks
 * a rating text for that label.
 */
package com.xt.wifi.intelligence.ui.main

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.wifitool.lib.core.wifi.ConnectStateHolder
import com.wifitool.lib.core.wifi.WifiMonitor
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.StatusBarUtil

/**
 * 防蹭网: how well the connected network is protected, read from its encryption.
 */
class SafeSpeedSXLActivity : BaseSXLActivity() {

    override fun setLayoutId(): Int = R.layout.activity_safe_speed

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val connect = ConnectStateHolder.getConnectInfo()
        // When not connected, the other texts stay as laid out.
        if (!connect.connected) {
            findViewById<TextView>(R.id.tv_name).text = "未连接WiFi"
            return
        }
        // The scan needs the location permission; without it the encryption stays unknown.
        val encryption = WifiMonitor.getWifiList(this).firstOrNull { it.connected }?.encryption
        // The name comes from the connection itself, so it shows even when the scan finds nothing.
        findViewById<TextView>(R.id.tv_name).text = connect.ssid
        findViewById<TextView>(R.id.tv_encryption).text = "加密方式：${encryption ?: "未知"}"
        // These cases must match getEncryption's labels exactly; a null label, meaning no
        // connected row was found, takes the else text.
        findViewById<TextView>(R.id.tv_safe).text = when (encryption) {
            "WPA3" -> "防护高：WPA3加密，难以被蹭网"
            "WPA/WPA2" -> "防护较高：WPA/WPA2加密，请使用强密码"
            "WEP" -> "防护低：WEP加密容易被破解，建议改用WPA2"
            "无" -> "无防护：网络未加密，任何人都能连接"
            else -> "无法读取加密方式，请授予定位权限"
        }
    }
}
