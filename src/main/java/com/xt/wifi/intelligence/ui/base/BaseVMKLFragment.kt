/*
 * Fragment base that obtains its view model and starts observing once the view exists. mViewModel
 * must not be read before onViewCreated, and an initVM that returns null throws there.
 */
package com.xt.wifi.intelligence.ui.base

import android.os.Bundle
import android.view.View
import com.xt.wifi.intelligence.viewmodel.base.BaseViewModel

/**
 * 带 ViewModel 的 Fragment：视图建好后取得 mViewModel 并开始观察
 */
abstract class BaseVMKLFragment<VM : BaseViewModel> : BaseSXLFragment() {

    lateinit var mViewModel: VM

    abstract fun initVM(): VM?
    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel = initVM()!!
        startObserve()
    }
}
