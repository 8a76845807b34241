/*
 * Process-wide register of open activities. Callers add and remove activities, and popAllActivity
 * finishes every one still registered, then empties the list.
 */
package com.xt.wifi.intelligence.util

import android.app.Activity

/**
 * 记录存活的 Activity；popAllActivity 关闭全部
 */
class ActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        // The contains check keeps an activity from being listed twice when it is added again.
        if (!activities.contains(activity)) activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        // A copy is walked because finishing can call back into removeActivity.
        for (activity in activities.toList()) {
            if (!activity.isFinishing) activity.finish()
        }
        // Cleared after the loop so no entry remains, even where finish did not lead to
        // removeActivity.
        activities.clear()
    }

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }
}
