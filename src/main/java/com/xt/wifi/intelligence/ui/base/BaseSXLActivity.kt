/*
 * Base activity that sets up each screen in a fixed order: it applies the app theme, inflates the
 * subclass layout, requests portrait, styles the status bar with a white background and dark text,
 * then calls initView followed by initData through initActivity.
 */
package com.xt.wifi.intelligence.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.xt.wifi.intelligence.R

abstract class BaseSXLActivity : AppCompatActivity() {

    open fun initImmersionBar() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.statusBarColor(R.color.white)
        bar.init()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate, so the window is created with it.
        setTheme(R.style.Theme_Clinic)
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }


    abstract fun setLayoutId(): Int
    abstract fun initData()
    abstract fun initView(savedInstanceState: Bundle?)
}
