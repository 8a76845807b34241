/*
 * Shows a fixed about page with a title, the app's version name and a back button that closes the
 * screen.
 */
package com.xt.wifi.intelligence.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.AppUtils
import com.xt.wifi.intelligence.util.StatusBarUtil

class AboutUsSXLActivity : BaseSXLActivity(){
    override fun setLayoutId(): Int {
        return R.layout.activity_white_about_us
    }

    /**
     * Status bar padding, dark mode and the texts are set in initData, while initView only wires
     * the back button.
     */
    override fun initData() {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        // Prefixes the version name with V, so a version name of 1.2.0 shows as "V1.2.0".
        findViewById<TextView>(R.id.tv_version).text = "V${AppUtils.getAppVersionName()}"
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }
}
