/*
 * Robolectric tests of the countdown call on the sixth tab: counting down and ringing, pause and
 * cancel, the time and style pickers, vibration and sound on the ringing screen, the usage dialog,
 * and the foreground service used in the background. Time moves only through idleFor on the main
 * looper, so one countdown second is one second of looper time. Config holds the timer state
 * globally, so tearDown destroys the activity, puts the state back to Idle with 5 seconds, and
 * clears Koin and EventBus.
 */
package com.xt.wifi.intelligence.mulcall

import android.app.Application
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Looper
import android.os.Vibrator
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.endApp
import com.xt.wifi.intelligence.ui.MainActivity
import com.xt.wifi.intelligence.ui.mine.UsageDialogActivityTT
import com.xt.wifi.intelligence.ui.mulcall.Config
import com.xt.wifi.intelligence.ui.mulcall.MulCallFragment
import com.xt.wifi.intelligence.ui.mulcall.ReminderActivity
import com.xt.wifi.intelligence.ui.mulcall.SelectStyleActivity
import com.xt.wifi.intelligence.ui.mulcall.StartTimeActivity
import com.xt.wifi.intelligence.ui.mulcall.TimerService
import com.xt.wifi.intelligence.ui.mulcall.TimerState
import com.xt.wifi.intelligence.ui.mulcall.TimerStopService
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MulCallTest {
    /**
     * A getter, so the application is read again on each use.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Kept so tearDown can destroy the activity openTab built; it stays null when a test never
     * opens the tab.
     */
    private var main: ActivityController<MainActivity>? = null
    private lateinit var tab: View

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        // Restores the five-second default, shown as 00:05 in these tests.
        Config.setTimerState(TimerState.Idle(5, "", "", false, false, 1))
        endApp()
    }

    /**
     * With the default 0, idle runs only tasks that are already due.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Opens the sixth tab of the main screen. */
    private fun openTab(): MainActivity {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        host.findViewById<View>(R.id.ll_six).performClick()
        idle()
        // single fails unless exactly one MulCallFragment was added.
        tab = host.supportFragmentManager.fragments.filterIsInstance<MulCallFragment>().single().requireView()
        return host
    }

    private fun text(id: Int) = tab.findViewById<TextView>(id).text.toString()
    private fun click(id: Int) = tab.findViewById<View>(id).performClick().also { idle() }

    /** The next ReminderActivity the app started, or null. */
    private fun reminder(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }
        .firstOrNull { it.component?.className == ReminderActivity::class.java.name }

    @Test
    fun callCountsDownAndRings() {
        openTab()
        tab.findViewById<EditText>(R.id.et_people).setText("张三")
        tab.findViewById<EditText>(R.id.et_number).setText("10086")
        click(R.id.tv_start)
        // From the default 5 s, 2 s of looper time leaves 3 s, shown as 00:03, and nothing has
        // rung yet.
        idle(2)
        assertEquals("00:03", text(R.id.tv_countdown))
        assertNull(reminder())
        // 3 s more reaches zero, which starts ReminderActivity with style 1 and the name and
        // number entered.
        idle(3)
        val i = reminder()!!
        assertEquals(1, i.getIntExtra("style", 0))
        val call = Robolectric.buildActivity(ReminderActivity::class.java, i).setup().get()
        assertEquals("张三", call.findViewById<TextView>(R.id.tv_people).text.toString())
        assertEquals("10086", call.findViewById<TextView>(R.id.tv_number).text.toString())
        assertTrue(Config.getTimerState() is TimerState.Finished)
        // Once finished, the start button reads 开始 again.
        assertEquals("开始", text(R.id.tv_start))
        call.findViewById<View>(R.id.ll_call_refuse).performClick()
        assertTrue(call.isFinishing)
    }

    @Test
    fun pauseKeepsRemainingTimeAndCancelGoesIdle() {
        openTab()
        click(R.id.tv_start)
        idle(2)
        // Paused with 3 s left. The next 5 s change nothing, so the paused state still holds 3.
        click(R.id.tv_start)
        idle(5)
        assertEquals("00:03", text(R.id.tv_countdown))
        assertEquals("继续", text(R.id.tv_start))
        assertEquals(3, (Config.getTimerState() as TimerState.Paused).duration)
        click(R.id.tv_start)
        // Resuming counts on from 3, so one second later it shows 00:02.
        idle(1)
        assertEquals("00:02", text(R.id.tv_countdown))
        click(R.id.tv_cancel)
        // Cancel goes back to Idle and the full 00:05. After the 5 s wait there is still no
        // ringing screen.
        idle(5)
        assertTrue(Config.getTimerState() is TimerState.Idle)
        assertEquals("00:05", text(R.id.tv_countdown))
        assertNull(reminder())
    }

    @Test
    fun pickersReturnTheirValues() {
        val host = shadowOf(openTab())
        click(R.id.tv_time)
        // The time picker is opened for a result, with the current 5 passed in its time extra.
        val timeReq = host.nextStartedActivityForResult.intent
        assertEquals(5, timeReq.getIntExtra("time", 0))
        val time = Robolectric.buildActivity(StartTimeActivity::class.java, timeReq).setup().get()
        // Row 1 picks the value that later shows as 00:10.
        time.findViewById<RecyclerView>(R.id.rcv_time_item).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // receiveResult hands the picker's result code and intent back to the host, as
        // onActivityResult would.
        host.receiveResult(timeReq, shadowOf(time).resultCode, shadowOf(time).resultIntent)

        // The style picker keeps the style it was given when saved without a tap.
        for (tap in listOf(2, null)) {
            click(R.id.tv_style)
            val req = host.nextStartedActivityForResult.intent
            val style = Robolectric.buildActivity(SelectStyleActivity::class.java, req).setup().get()
            // The first pass taps row 2 and saves, and the second saves without a tap. The final
            // style 3 shows that row 2 gives style 3 and that the second pass kept it.
            if (tap != null) style.findViewById<RecyclerView>(R.id.rcv_style).findViewHolderForAdapterPosition(tap)!!.itemView.performClick()
            style.findViewById<View>(R.id.tv_save).performClick()
            host.receiveResult(req, shadowOf(style).resultCode, shadowOf(style).resultIntent)
        }
        idle()
        assertEquals("00:10", text(R.id.tv_countdown))
        click(R.id.tv_start)
        // Starting copies the picked duration, 10, and style, 3, into Config.
        val start = Config.getTimerState()
        assertEquals(10, start.duration)
        assertEquals(3, start.style)
    }

    @Test
    fun vibrationAndVoiceStopWhenTheScreenCloses() {
        // Every data source reports a 3000 ms duration, so the shadow player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        // Both extras are on, so the ringing screen both vibrates and plays sound.
        val i = Intent(app, ReminderActivity::class.java).putExtra("vibration", true).putExtra("voice", true)
        val call = Robolectric.buildActivity(ReminderActivity::class.java, i).setup()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)
        // The player is read by reflection from the field mMideaPlayer.
        val player = ReminderActivity::class.java.getDeclaredField("mMideaPlayer").apply { isAccessible = true }.get(call.get()) as MediaPlayer
        assertTrue(player.isPlaying)
        call.get().findViewById<View>(R.id.ll_call_accept).performClick()
        call.pause().stop().destroy()
        // After accept and a full teardown, the vibration is cancelled and the player is in END,
        // the state release leaves it in.
        assertTrue(vibrator.isCancelled)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
    }

    @Test
    fun usageDialogPlaysItsAnimationAtTheBottom() {
        val usage = Robolectric.buildActivity(UsageDialogActivityTT::class.java).setup().get()
        assertTrue((usage.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable).isRunning)
        // Also checks that the window is placed at the bottom.
        assertEquals(Gravity.BOTTOM, usage.window.attributes.gravity)
    }

    @Test
    fun backgroundRunsTheTimerServiceUntilStopped() {
        openTab()
        click(R.id.tv_start)
        idle(1)
        // Robolectric does not run androidx.startup's provider, so the process lifecycle is moved by hand.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_START followed by ON_STOP moves the process to the background while the timer runs,
        // which starts TimerService.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals(TimerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // The started service is built separately, and create is expected to put it in the
        // foreground with a notification.
        val service = Robolectric.buildService(TimerService::class.java).create().get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // Posting TimerStopService on EventBus makes the service stop itself.
        EventBus.getDefault().post(TimerStopService)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
