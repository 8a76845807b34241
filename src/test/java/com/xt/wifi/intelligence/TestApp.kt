package com.xt.wifi.intelligence

import com.xt.wifi.intelligence.app.SXLMyApplication
import org.greenrobot.eventbus.EventBus
import org.koin.core.context.stopKoin

/**
 * Robolectric makes a new Application for every test, and its onCreate starts Koin and registers
 * it with EventBus again. Call this from each test class's @After so the next test starts clean.
 */
fun endApp() {
    stopKoin()
    val app = SXLMyApplication.CONTEXT
    if (EventBus.getDefault().isRegistered(app)) EventBus.getDefault().unregister(app)
}
