/*
 * Shows one speed-test result. initView sets up the top bar and the back button. initData reads
 * the NetSpeedBean passed under the netspeetbean extra and fills each text view, adding units to
 * the three measurements.
 */
package com.xt.wifi.intelligence.ui.netspeed

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.StatusBarUtil

/**
 * 测速完成页，显示 "netspeetbean" 传入的结果
 */
class NetSpeedFinishSXLActivity : BaseSXLActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_sxl_net_speed_finish
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // The extra must be present and must be a NetSpeedBean, because the cast throws otherwise.
        val bean = intent.getSerializableExtra("netspeetbean") as NetSpeedBean
        findViewById<TextView>(R.id.tv_wifi_name).text = bean.wifiName
        // Stored strings are shown as they are, e.g. a downSpeed of "12.5" shows as "下载 12.5
        // MB/s".
        findViewById<TextView>(R.id.tv_down_speed).text = "下载 ${bean.downSpeed} MB/s"
        findViewById<TextView>(R.id.tv_up_speed).text = "上传 ${bean.upSpeed} MB/s"
        findViewById<TextView>(R.id.tv_nds).text = "延迟 ${bean.nds} ms"
        findViewById<TextView>(R.id.tv_device).text = bean.deviceName
        findViewById<TextView>(R.id.tv_time).text = bean.createTime
    }
}
