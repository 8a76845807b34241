// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): no analytics service here,
// so it only records what the app gives it.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    /** Every call as "name:args", in order. */
    @JvmStatic
    val calls = mutableListOf<String>()

    @JvmStatic
    fun preInit(context: Context, appKey: String?, channel: String?) {
        calls.add("preInit:$appKey,$channel")
    }

    /**
     * The context and pushSecret are ignored, and unlike the real SDK nothing is started.
     */
    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        calls.add("init:$appKey,$channel,$deviceType")
    }

    @JvmStatic
    fun setProcessEvent(enable: Boolean) {
        calls.add("setProcessEvent:$enable")
    }
}
