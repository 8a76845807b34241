/*
 * Robolectric tests of the settings screens against a local stub server: feedback, the update
 * check, account deletion, agreement revocation, the push switch and the privacy page. Each test
 * starts the server on a free port, with a fresh temporary folder as its file directory, and
 * points RetrofitClient at it. Replies arrive on another thread, so waitFor sleeps and drains the
 * main looper until a condition holds or ten seconds pass. tearDown stops the server and clears
 * Koin and EventBus.
 */
package com.xt.wifi.intelligence.mine

import android.app.Activity
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.settings.AgreementStore
import app.settings.AppSettings
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.dialog.UpdateDialogSXL
import com.xt.wifi.intelligence.endApp
import com.xt.wifi.intelligence.net.RetrofitClient
import com.xt.wifi.intelligence.ui.mine.FeedbackSXLActivity
import com.xt.wifi.intelligence.ui.mine.MineSXLActivity
import com.xt.wifi.intelligence.ui.mine.MineSXLFragment
import com.xt.wifi.intelligence.ui.web.WebSXLActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineTest {
    @get:Rule
    val dir = TemporaryFolder()
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0, dir.root)
        // Set before any activity is built, so every request in the test goes to this server.
        RetrofitClient.baseUrl = "http://127.0.0.1:${server.port()}/"
    }

    @After
    fun tearDown() {
        server.stop()
        endApp()
    }

    /** Runs the main looper until [done] holds; the HTTP call itself runs on an IO thread. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Fails the test once 10_000 ms have passed without done holding.
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            // The sleep gives the IO thread time to work, and idle then runs whatever it posted to
            // the main thread.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()
    private fun clickDialogSure() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()

    private fun updateCheck(versionId: String?): MineSXLActivity {
        // configValue is itself a JSON string, so its inner quotes are escaped. The tests show
        // 1.1.0 treated as newer and 1.0.0 as current.
        if (versionId != null) dir.newFile("update-config.json").writeText(
            """{"version_message_info":{"status":1,"configValue":"{\"versionId\":\"$versionId\",""" +
                """\"versionBody\":\"修复问题\",\"downloadUrl\":\"http://127.0.0.1/a.apk\",\"mustUpdate\":\"0\"}"}}"""
        )
        val activity = Robolectric.buildActivity(MineSXLActivity::class.java).setup().get()
        // The update check starts at once, and callers then wait for its result.
        activity.click(R.id.rl_update)
        return activity
    }

    @Test
    fun feedbackIsStoredByServer() {
        val activity = Robolectric.buildActivity(FeedbackSXLActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_content).setText("连不上公司WiFi")
        activity.findViewById<EditText>(R.id.et_contact).setText("qq 10001")
        activity.click(R.id.tv_submit)
        waitFor { activity.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // single fails unless exactly one feedback reached the server.
        val stored = server.feedbacks().single()
        // The raw stored body is the failure message. The check looks for the JSON content field
        // and the contact text.
        assertTrue(stored, stored.contains("\"content\":\"连不上公司WiFi\"") && stored.contains("qq 10001"))
    }

    @Test
    fun emptyFeedbackIsRefused() {
        val activity = Robolectric.buildActivity(FeedbackSXLActivity::class.java).setup().get()
        // Content of only spaces counts as empty, and nothing is sent.
        activity.findViewById<EditText>(R.id.et_content).setText("   ")
        activity.click(R.id.tv_submit)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertTrue(server.feedbacks().isEmpty())
    }

    @Test
    fun newerVersionShowsUpdateDialog() {
        updateCheck("1.1.0")
        waitFor { ShadowDialog.getLatestDialog() is UpdateDialogSXL }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun sameVersionSaysUpToDate() {
        updateCheck("1.0.0")
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog() is UpdateDialogSXL)
    }

    @Test
    fun unknownConfigSaysUpToDate() {
        updateCheck(null) // no config file: the server answers 404, MainViewModel's else branch
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountDeletionAsksTwiceThenExitsAfter3s() {
        // The agreement is accepted first, so the test can show that deletion clears it.
        AgreementStore.setAgreementAccepted(true)
        val activity = Robolectric.buildActivity(MineSXLActivity::class.java).setup().get()
        activity.click(R.id.rl_delete)
        assertEquals("注销提示", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        // Deletion takes two dialogs, a notice and then a confirmation, each confirmed through
        // tv_sure.
        clickDialogSure()
        assertEquals("确认注销", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text)
        clickDialogSure()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // After 2900 ms the activity is still open. The next 100 ms reach 3000 ms, and it
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(activity.isFinishing)
        assertFalse(AgreementStore.isAgreementAccepted())
    }

    @Test
    fun revokingAgreementInTabExitsAfter3s() {
        AgreementStore.setAgreementAccepted(true)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The tab is hosted in a bare AppCompatActivity, so it runs without MainActivity.
        // commitNow attaches it before the next line runs.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineSXLFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        // Revoking in the tab needs only one confirmation, unlike deletion on the activity.
        host.click(R.id.rl_delete_user)
        clickDialogSure()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(host.isFinishing)
        assertFalse(AgreementStore.isAgreementAccepted())
    }

    @Test
    fun pushSwitchSurvivesRestart() {
        val first = Robolectric.buildActivity(MineSXLActivity::class.java).setup()
        val box = first.get().findViewById<CheckBox>(R.id.cb_switch)
        assertFalse(box.isChecked)
        box.performClick()
        // The first screen is fully destroyed before the second is built, so the second's checked
        // state must come from AppSettings.
        first.pause().stop().destroy()
        assertTrue(AppSettings.getInstance().isPersonPush)
        val again = Robolectric.buildActivity(MineSXLActivity::class.java).setup().get()
        assertTrue(again.findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }

    @Test
    fun privacyPolicyOpensShippedPage() {
        val activity = Robolectric.buildActivity(MineSXLActivity::class.java).setup().get()
        activity.click(R.id.rl_ys)
        val intent = shadowOf(activity).nextStartedActivity
        val web = Robolectric.buildActivity(WebSXLActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", web.findViewById<TextView>(R.id.tv_title).text)
        // lastLoadedUrl is the URL the WebView was last told to load.
        val url = shadowOf(web.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl
        assertEquals("file:///android_asset/privacy_agreement.html", url)
        // Reads the bundled asset to show the file exists and carries the expected title.
        assertTrue(web.assets.open("privacy_agreement.html").reader().readText().contains("<title>隐私政策</title>"))
    }
}
