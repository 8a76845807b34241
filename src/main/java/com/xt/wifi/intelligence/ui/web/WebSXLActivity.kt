/*
 * Shows a bundled HTML page: initView sets the title from the title extra and wires back, and
 * initData loads the page named by the key extra from the app's assets.
 */
package com.xt.wifi.intelligence.ui.web

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.StatusBarUtil

class WebSXLActivity : BaseSXLActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_sxl_web
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        // A missing title extra leaves the title empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        findViewById<WebView>(R.id.web_view).loadUrl("file:///android_asset/${intent.getStringExtra("key")}.html")
    }
}
