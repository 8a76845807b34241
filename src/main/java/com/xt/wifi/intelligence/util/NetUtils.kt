/*
 * Network helpers: a connectivity check through the application context, and a wrapper that turns
 * a failing suspending request into a result value.
 */
package com.xt.wifi.intelligence.util

import android.content.Context
import android.net.ConnectivityManager
import com.xt.wifi.intelligence.app.SXLMyApplication
import com.xt.wifi.intelligence.bean.base.ResultData

/**
 * 当前是否有已连接的网络
 */
fun isInternetAvailable(): Boolean {
    val cm = SXLMyApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the value is null, which is not equal to true, so the answer is
    // false.
    return cm.activeNetworkInfo?.isConnected == true
}

/**
 * 执行网络请求；抛出的异常变为 ResultData.Error
 */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    // Catches Exception rather than Throwable, so an Error still propagates to the caller.
    return try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
