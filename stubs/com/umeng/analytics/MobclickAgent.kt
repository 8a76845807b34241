// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no analytics service here, so
// it only records the events and settings the app gives it.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO }

    @JvmStatic
    val events = mutableListOf<String>()

    @JvmStatic
    var pageMode: PageMode? = null
        private set

    /**
     * The context is ignored; unlike the real SDK, nothing is sent.
     */
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        events.add(eventId)
    }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
        pageMode = mode
    }
}
