/*
 * Tests the Wi-Fi home fragment inside MainActivity against Robolectric's shadow WifiManager and
 * LocationManager. setUp starts a StubServer over a temporary folder and points RetrofitClient at
 * it. It also grants location, turns Wi-Fi on, loads five scan results and connects to Office.
 * Each test then starts MainActivity, idles the looper and reads the single WifiSXLFragment. Tests
 * change one input, such as Wi-Fi off, location denied or off, a new scan or a new connection, and
 * check the list adapter, the visible panels and AppSettings. updateCheck writes the file the
 * server answers with, then waits on the fragment's private updateJob.
 */
package com.xt.wifi.intelligence.wifi

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.ScanResult
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.settings.AppSettings
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.wifitool.lib.core.wifi.GpsGuideDialog
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.dialog.UpdateDialogSXL
import com.xt.wifi.intelligence.endApp
import com.xt.wifi.intelligence.installProviders
import com.xt.wifi.intelligence.net.RetrofitClient
import com.xt.wifi.intelligence.ui.MainActivity
import com.xt.wifi.intelligence.ui.main.SafeSpeedSXLActivity
import com.xt.wifi.intelligence.ui.main.WifiDetailSXLActivity
import com.xt.wifi.intelligence.ui.main.WifiSXLFragment
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiTest {
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var server: StubServer
    private val app = RuntimeEnvironment.getApplication()
    private val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @Before
    fun setUp() {
        installProviders()
        // The server is started over dir.root, which is where updateCheck later writes
        // update-config.json.
        server = StubServer.start(0, dir.root)
        RetrofitClient.baseUrl = "http://127.0.0.1:${server.port()}/"
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        wm.isWifiEnabled = true
        // Office appears twice at different levels and one result has a blank SSID, so merging and
        // filtering are both exercised.
        shadowOf(wm).setScanResults(listOf(
            scan("Home", -40, "[WPA2-PSK-CCMP][ESS]"), scan("Office", -70, "[WPA2-PSK-CCMP][ESS]"),
            scan("Office", -60, "[WPA2-PSK-CCMP][ESS]"), scan("Cafe", -85, "[ESS]"), scan("", -30, "[ESS]")
        ))
        connectTo("Office")
    }

    @After
    fun tearDown() {
        server.stop()
        endApp()
    }

    private fun scan(name: String, rssi: Int, caps: String) =
        ScanResult().apply { SSID = name; BSSID = "02:00:00:00:00:0$rssi"; level = rssi; capabilities = caps }

    private fun connectTo(name: String) = shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also {
        shadowOf(it).setSSID(name)
        shadowOf(it).setSupplicantState(SupplicantState.COMPLETED)
    })

    /**
     * idleFor advances the looper clock, so posts delayed by up to 600 ms also run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    private fun start(): WifiSXLFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // single() fails if the activity holds no WifiSXLFragment or more than one.
        return activity.supportFragmentManager.fragments.filterIsInstance<WifiSXLFragment>().single()
    }

    private fun WifiSXLFragment.shown(id: Int) = requireView().findViewById<View>(id).visibility == View.VISIBLE
    private fun WifiSXLFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun WifiSXLFragment.row(i: Int) =
        requireView().findViewById<RecyclerView>(R.id.rv_wifi_list).findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun scanFillsListAndHeaderAndMarksConnected() {
        val f = start()
        val rows = f.adapterQl!!.data
        // The duplicate Office results become one row, the blank SSID is dropped, and the
        // connected network comes first.
        assertEquals(listOf("Office", "Home", "Cafe"), rows.map { it.ssid })
        assertEquals(listOf(true, false, false), rows.map { it.connected })
        // Home at -40 shows 100 and Cafe at -85 shows 30.
        assertEquals(listOf(80, 100, 30), rows.map { it.strength })
        assertEquals(listOf(4, 4, 2), rows.map { it.level })
        // A capability string of only [ESS] gives Cafe the no-encryption label.
        assertEquals("WPA/WPA2" to "无", rows[0].encryption to rows[2].encryption)
        assertEquals("Office" to "80%", f.text(R.id.tv_wifi_name) to f.text(R.id.tv_wifi_strength))
        assertEquals(View.VISIBLE, f.row(0).findViewById<View>(R.id.tv_connected).visibility)
        assertEquals(View.GONE, f.row(1).findViewById<View>(R.id.tv_connected).visibility)
        assertTrue(f.shown(R.id.rl_wifi_connected) && f.shown(R.id.ll_wifi_list))
        // The connected SSID is also stored as the AppSettings label.
        assertEquals("Office", AppSettings.getInstance().label)
    }

    @Test
    fun eachPullRescansAndLeavesTheLayoutReadyForTheNext() {
        val f = start()
        val layout = f.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        for (name in listOf("Park", "Shop")) {
            shadowOf(wm).setScanResults(listOf(scan(name, -50, "[ESS]")))
            val t = SystemClock.uptimeMillis()
            // A synthetic pull: down at y 10, twenty moves 60 px apart down to 1200, then up, all
            // sharing one downTime.
            for ((action, y) in listOf(ACTION_DOWN to 10f) + (1..20).map { ACTION_MOVE to 60f * it } + (ACTION_UP to 1200f))
                layout.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, 100f, y, 0))
            // Three seconds of looper time let the refresh and the rescan finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            assertEquals(listOf(name), f.adapterQl!!.data.map { it.ssid })
            // Back in RefreshState.None, the layout accepts the next pull in the second round.
            assertEquals(RefreshState.None, layout.state)
        }
    }

    @Test
    fun wifiOffShowsPanelAndItsButtonRescansOnceWifiIsOn() {
        wm.isWifiEnabled = false
        val f = start()
        assertTrue(f.shown(R.id.rl_no_wifi) && f.shown(R.id.ll_wifi_no_open))
        assertFalse(f.shown(R.id.ll_wifi_list))
        // The click only enables Wi-Fi; the list is checked after the ENABLED broadcast and an
        // idle.
        f.requireView().findViewById<View>(R.id.tv_wifi_open2).performClick()
        assertTrue(wm.isWifiEnabled)
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        idle()
        // Three rows, as in the merged scan from setUp.
        assertEquals(3, f.adapterQl!!.data.size)
        assertTrue(f.shown(R.id.ll_wifi_list) && !f.shown(R.id.ll_wifi_no_open))
    }

    @Test
    fun leavingTheScreenLeavesNoCallbackBehind() {
        wm.isWifiEnabled = false
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val f = main.get().supportFragmentManager.fragments.filterIsInstance<WifiSXLFragment>().single()
        // Triggers the open request and a connection change before the activity is destroyed. The
        // test passes if the later broadcast and idle reach nothing that throws.
        f.requireView().findViewById<View>(R.id.tv_wifi_open).performClick()
        f.connectChange("connected")
        main.pause().stop().destroy()
        // Destroy must unregister the fragment from the EventBus.
        assertFalse(EventBus.getDefault().isRegistered(f))
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
            .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        idle()
    }

    @Test
    fun locationDeniedShowsLocationPanel() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val f = start()
        assertTrue(f.shown(R.id.ll_wifi_no_loca))
        assertFalse(f.shown(R.id.ll_wifi_list) || f.shown(R.id.ll_xh))
        assertTrue(f.adapterQl!!.data.isEmpty())
        // The panel's button asks for the permission; granted, the scan runs again.
        f.requireView().findViewById<View>(R.id.tv_wifi_loca).performClick()
        val asked = shadowOf(f.requireActivity()).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // intArrayOf(0) reports the permission as PERMISSION_GRANTED, matching the shadow grant
        // made just before.
        f.requireActivity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(0))
        idle()
        assertEquals(3, f.adapterQl!!.data.size)
        assertTrue(f.shown(R.id.ll_wifi_list) && !f.shown(R.id.ll_wifi_no_loca))
    }

    @Test
    fun locationServicesOffShowsGpsGuideOnce() {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(false)
        val f = start()
        // A second scan attempt with location services off must not stack another guide dialog.
        f.getWifiList()
        assertTrue(ShadowDialog.getLatestDialog() is GpsGuideDialog)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is GpsGuideDialog })
    }

    @Test
    fun tapOpensDetailAndAConnectionMadeThereReachesTheList() {
        val f = start()
        // Row 1 is Home, which is not connected.
        f.row(1).performClick()
        val intent = shadowOf(f.requireActivity()).nextStartedActivity
        val detail = Robolectric.buildActivity(WifiDetailSXLActivity::class.java, intent).setup()
        val a = detail.get()
        assertEquals("Home", a.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("未连接", a.findViewById<TextView>(R.id.tv_state).text)
        assertEquals("加密：WPA/WPA2", a.findViewById<TextView>(R.id.tv_encryption).text)
        a.findViewById<View>(R.id.tv_connect).performClick()
        connectTo("Home")
        // The detail screen is taken through stop and resume after the shadow connection moves to
        // Home, and its state text is checked afterwards.
        detail.pause().stop().restart().start().resume()
        idle()
        assertEquals("已连接", a.findViewById<TextView>(R.id.tv_state).text)
        // Rows keep their order; only the connected flag moves from Office to Home.
        assertEquals(listOf(false, true, false), f.adapterQl!!.data.map { it.connected })
        assertEquals("Home", AppSettings.getInstance().label)
    }

    @Test
    fun rubbingNetShowsProtectionOfConnectedNetwork() {
        val f = start()
        f.requireView().findViewById<View>(R.id.ll_rubbing_net).performClick()
        val intent = shadowOf(f.requireActivity()).nextStartedActivity
        // The rubbing-net entry opens SafeSpeedSXLActivity for the connected network, Office.
        val a = Robolectric.buildActivity(SafeSpeedSXLActivity::class.java, intent).setup().get()
        assertEquals("Office", a.findViewById<TextView>(R.id.tv_name).text)
        assertEquals("防护较高：WPA/WPA2加密，请使用强密码", a.findViewById<TextView>(R.id.tv_safe).text)
    }

    private fun updateCheck(versionId: String): WifiSXLFragment {
        // configValue is itself a JSON string inside the outer object, so its quotes are escaped.
        // mustUpdate is 1.
        dir.newFile("update-config.json").writeText(
            """{"version_message_info":{"status":1,"configValue":"{\"versionId\":\"$versionId\",""" +
                """\"versionBody\":\"修复问题\",\"downloadUrl\":\"http://127.0.0.1/a.apk\",\"mustUpdate\":\"1\"}"}}"""
        )
        val f = start()
        // Reads the fragment's private updateJob so the test can wait for the request to finish.
        val job = WifiSXLFragment::class.java.getDeclaredField("updateJob").apply { isAccessible = true }.get(f) as Job
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds of wall time, idling the main looper every 20 ms so the
        // job's main-thread steps run.
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(job.isCompleted)
        return f
    }

    @Test
    fun newerVersionShowsMustUpdateDialog() {
        val f = updateCheck("1.1.0")
        val dialog = ShadowDialog.getLatestDialog() as UpdateDialogSXL
        assertEquals("发现新版本 V1.1.0", dialog.findViewById<TextView>(R.id.tv_version).text)
        assertEquals("修复问题", dialog.findViewById<TextView>(R.id.tv_content).text)
        // A must-update dialog hides its cancel button.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel).visibility)
        dialog.findViewById<View>(R.id.tv_update).performClick()
        val open = shadowOf(f.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1/a.apk", open.action to open.dataString)
        // Back does not dismiss it either.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
    }

    @Test
    fun sameVersionShowsNoDialog() {
        val f = updateCheck("1.0.0")
        // versionDialogQl stays null when the served versionId is 1.0.0.
        assertNull(f.versionDialogQl)
        assertFalse(ShadowDialog.getLatestDialog() is UpdateDialogSXL)
    }
}
