/*
 * Runs the speed test screen end to end against a StubServer, with the download URL and ping host
 * pointed at it. It checks that each run stores one history row and starts the finish screen.
 * Progress comes from alternating short real sleeps, which let the network work run, with idling
 * the main looper, which delivers the results. The other tests cover the refusal when there is no
 * network, and the history screen's newest-first order and clear-only-on-confirm behaviour.
 */
package com.xt.wifi.intelligence.speed

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import app.network.speedtest.PingHelper
import app.network.speedtest.SpeedTestTask
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.endApp
import com.xt.wifi.intelligence.ui.netspeed.NetSpeedBean
import com.xt.wifi.intelligence.ui.netspeed.NetSpeedFinishSXLActivity
import com.xt.wifi.intelligence.ui.netspeed.NetSpeedHistorySXLActivity
import com.xt.wifi.intelligence.ui.netspeed.NetSpeedHistoryUtils
import com.xt.wifi.intelligence.ui.netspeed.NetSpeedSXLActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NetSpeedTest {

    @After
    fun tearDown() = endApp()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun runAgainstLocalServerSavesResultAndOpensFinishScreen() {
        val server = StubServer.start(0, Files.createTempDirectory("speed").toFile())
        try {
            SpeedTestTask.downloadUrl = "http://127.0.0.1:${server.port()}/download"
            PingHelper.pingHost = "127.0.0.1"
            // The baseline makes the count check independent of rows already stored.
            val before = NetSpeedHistoryUtils.getNetSpeedList().size
            val activity = Robolectric.buildActivity(NetSpeedSXLActivity::class.java).setup().get()
            val start = activity.findViewById<TextView>(R.id.tv_start)
            var next: Intent? = null
            // A second run does not end on the first one's result.
            for (run in 1..2) {
                next = null
                // Idles a second first so the click is not swallowed by the double-tap guard after
                // the previous run.
                idle(1000)
                start.performClick()
                assertEquals("测速中...", start.text.toString())
                idle(600)
                // 600 ms after starting, the finish screen must not have opened yet.
                assertNull(shadowOf(activity).nextStartedActivity)
                // Waits at most 30 seconds of wall time, checking for the started finish screen
                // after each 50 ms sleep plus 100 ms of looper time.
                val end = System.currentTimeMillis() + 30_000
                while (next == null && System.currentTimeMillis() < end) {
                    Thread.sleep(50)
                    idle(100)
                    next = shadowOf(activity).nextStartedActivity
                }
                assertEquals(NetSpeedFinishSXLActivity::class.java.name, next!!.component!!.className)
                assertEquals("开始测速", start.text.toString())
                // Each run adds exactly one history row, so after run 2 the count is before + 2.
                assertEquals(before + run, NetSpeedHistoryUtils.getNetSpeedList().size)
            }

            val finish = Robolectric.buildActivity(NetSpeedFinishSXLActivity::class.java, next).setup().get()
            val down = finish.findViewById<TextView>(R.id.tv_down_speed).text.toString()
            // The second space-separated token of the download text is the number, and it must be
            // above zero.
            assertTrue(down, down.split(" ")[1].toFloat() > 0)
        } finally {
            server.stop()
        }
    }

    @Test
    fun noConnectionShowsToastAndDoesNotStart() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With a null active network the start click is refused with a toast, and the button text
        // stays at its idle value.
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(NetSpeedSXLActivity::class.java).setup().get()
        val start = activity.findViewById<TextView>(R.id.tv_start)
        start.performClick()
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", start.text.toString())
    }

    @Test
    fun historyIsNewestFirstAndClearKeepsRowsWhenCancelled() {
        NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { wifiName = "old" })
        NetSpeedHistoryUtils.addNetSpeed(NetSpeedBean().apply { wifiName = "new" })
        val activity = Robolectric.buildActivity(NetSpeedHistorySXLActivity::class.java).setup().get()
        // addNetSpeed was called with old and then new; the screen lists them in reverse.
        assertEquals(listOf("new", "old"), activity.adapter.data.map { it.wifiName })

        val clear = activity.findViewById<TextView>(R.id.tv_clear)
        clear.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvCancel).performClick()
        assertEquals(2, activity.adapter.data.size)
        assertEquals(2, NetSpeedHistoryUtils.getNetSpeedList().size)

        // Lets the click guard expire before the second clear.
        idle(1500)
        clear.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvSure).performClick()
        assertEquals(0, activity.adapter.data.size)
        assertEquals(0, NetSpeedHistoryUtils.getNetSpeedList().size)
    }
}
