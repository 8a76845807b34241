/*
 * Holds shared helpers for Robolectric tests. endApp undoes the global state that the
 * application's startup leaves behind, and installProviders creates the manifest's content
 * providers by hand.
 */
package com.xt.wifi.intelligence

import android.content.ContentProvider
import android.content.pm.PackageManager
import com.xt.wifi.intelligence.app.SXLMyApplication
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric makes a new Application for every test, and its onCreate starts Koin and registers
 * it with EventBus again. Call this from each test class's @After so the next test starts clean.
 */
fun endApp() {
    stopKoin()
    val app = SXLMyApplication.CONTEXT
    if (EventBus.getDefault().isRegistered(app)) EventBus.getDefault().unregister(app)
}

/**
 * Creates the content providers the manifest declares (SoulPermission's and androidx.startup's),
 * as the platform does when the app starts; Robolectric 4.18 leaves them out by default.
 */
@Suppress("UNCHECKED_CAST")
fun installProviders() {
    val app = RuntimeEnvironment.getApplication()
    // GET_PROVIDERS makes getPackageInfo fill providers from the manifest.
    for (p in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers) {
        // Each provider class is loaded by name and then created and attached under the authority
        // the manifest declares for it.
        Robolectric.setupContentProvider(Class.forName(p.name) as Class<ContentProvider>, p.authority)
    }
}
