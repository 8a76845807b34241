/*
 * Base fragment that inflates the subclass layout and runs initView then initData on the first
 * onResume while the fragment is not hidden. isLoaded keeps that setup to once per view, and
 * onDestroyView clears the flag so a recreated view is set up again.
 */
package com.xt.wifi.intelligence.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

abstract class BaseSXLFragment : Fragment() {

    /**
     * 标志位，标志已经初始化完成。
     */
    var isLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(setLayoutResId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }

    abstract fun setLayoutResId(): Int
    abstract fun initView()
    abstract fun initData()

    /**
     * 视图是第一次展示时回调此方法。
     */
    open fun onFragmentFirstVisible() {
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded && !isHidden) {
            //标志位判断，防止重复加载数据
            onFragmentFirstVisible()
            isLoaded = true
        }
    }

}
