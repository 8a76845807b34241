/*
 * Activity base that creates its view model and starts observing before handing on to
 * BaseSXLActivity.initActivity, so the code run from there can use mViewModel.
 */
package com.xt.wifi.intelligence.ui.base

import android.os.Bundle
import com.xt.wifi.intelligence.viewmodel.base.BaseViewModel

/**
 * 带 ViewModel 的 Activity：mViewModel 与观察在 initView 之前就绪
 */
abstract class BaseVMKLActivity<VM : BaseViewModel> : BaseSXLActivity() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        startObserve()
        super.initActivity(savedInstanceState)
    }
}
