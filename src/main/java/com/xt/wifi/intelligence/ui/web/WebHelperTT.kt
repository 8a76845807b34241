/*
 * Single entry point for opening WebSXLActivity, passing the asset key and the title under the
 * extra names that activity reads.
 */
package com.xt.wifi.intelligence.ui.web

import android.app.Activity
import org.jetbrains.anko.startActivity

object WebHelperTT {
    /**
     * Opens the agreement page shipped in assets as "<key>.html", titled [title].
     */
    fun showWeb(activity: Activity, key: String, title: String) {
        // Anko's startActivity builds the Intent with these pairs as extras.
        activity.startActivity<WebSXLActivity>("key" to key, "title" to title)
    }
}
