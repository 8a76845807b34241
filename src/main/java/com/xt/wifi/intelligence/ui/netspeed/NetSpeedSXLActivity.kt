/*
 * Hosts NetSpeedSXLFragment in fl_container; all speed-test work happens in the fragment, and the
 * activity only adds it.
 */
package com.xt.wifi.intelligence.ui.netspeed

import android.os.Bundle
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity

/**
 * 网络测速页（首页入口），承载与测速 tab 相同的 NetSpeedSXLFragment
 */
class NetSpeedSXLActivity : BaseSXLActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_sxl_net_speed
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Adding it again after recreation would place a second fragment over the restored
            // one.
            supportFragmentManager.beginTransaction().add(R.id.fl_container, NetSpeedSXLFragment()).commit()
        }
    }
}
