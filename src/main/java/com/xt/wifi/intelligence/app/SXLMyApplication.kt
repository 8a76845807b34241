/*
 * Application class that sets up the process and runs a one-second countdown timer driven by
 * EventBus events. onCreate initializes MMKV in every process and gives a process not named after
 * the package its own WebView data directory. Only the main process then starts Koin, saves the
 * channel, starts analytics when the agreement is accepted, and registers for activity, EventBus
 * and process-lifecycle callbacks. A TimerState.Start event fills the timer fields and starts the
 * handler, which posts Running states each second and a Finish state plus ReminderActivity at
 * zero. Finished, Idle and Paused events save the state to Config and stop the ticks.
 */
package com.xt.wifi.intelligence.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import androidx.multidex.MultiDex

import app.wifi.core.data.di.allModules

import app.settings.AgreementStore

import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.xt.wifi.intelligence.ui.mulcall.Config
import com.xt.wifi.intelligence.ui.mulcall.ReminderActivity
import com.xt.wifi.intelligence.ui.mulcall.TimerState
import com.xt.wifi.intelligence.ui.mulcall.TimerStopService
import com.xt.wifi.intelligence.ui.mulcall.startTimerService
import com.xt.wifi.intelligence.util.ActivityUtil
import com.xt.wifi.intelligence.util.ChannelUtil
import com.xt.wifi.intelligence.util.MmkvUtil

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class SXLMyApplication : Application(), LifecycleObserver, Application.ActivityLifecycleCallbacks {


    /**
     * 应用上下文静态变量
     */
    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws IllegalStateException from the notNull
         * delegate.
         */
        var CONTEXT: Context by Delegates.notNull()
        /**
         * Reading it through getInstance before onCreate runs throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: SXLMyApplication

        @JvmStatic
        fun getAppContext(): Context = CONTEXT

        @JvmStatic
        fun getInstance(): SXLMyApplication = instance
    }


    // 主进程名称
    private val mainProcessName = "com.xt.wifi.intelligence"

    /**
     * Remaining seconds plus a copy of the last Start event's fields; every Running or Finish
     * state and the reminder intent are built from these.
     */
    private var duration = 0
    private var voice = false
    private var vibration = false
    private var people = ""
    private var number = ""
    private var style = 1

    // 每秒倒计时一次
    private val timerHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Message code 100 is the only one handled; it is sent first by the Start subscriber, then
        // by the handler itself each second.
        override fun handleMessage(msg: Message) {
            if (msg.what == 100) {
                removeMessages(100) //移除重复消息，防止重复
                duration--
                if (duration < 0) {
                    // Stops the loop without rescheduling, so no further ticks run after the tick
                    // that follows the finish.
                    return
                }
                if (duration > 0) {
                    // Running is posted to subscribers and also saved in Config, where
                    // onAppBackgrounded checks it.
                    val timerRunning = TimerState.Running(duration, people, number, voice, vibration, style)
                    EventBus.getDefault().post(timerRunning)
                    Config.setTimerState(timerRunning)
                } else if (duration == 0) {
                    // With duration 3 at Start, ticks give 2 and 1 (Running), then 0 reaches this
                    // branch one tick later.
                    Config.setTimerEnd(true)
                    val timerFinish = TimerState.Finish(duration, people, number, voice, vibration, style)
                    Config.setTimerState(timerFinish)
                    EventBus.getDefault().post(timerFinish)
                    EventBus.getDefault().post(TimerStopService)
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                    // application context, not from an activity.
                    val i = Intent(this@SXLMyApplication, ReminderActivity::class.java)
                    i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    i.putExtra("people", people)
                    i.putExtra("number", number)
                    i.putExtra("voice", voice)
                    i.putExtra("vibration", vibration)
                    i.putExtra("style", style)
                    this@SXLMyApplication.startActivity(i)
                }
                // Also runs after the Finish branch, so the next tick drops duration to -1 and
                // hits the early return above.
                sendEmptyMessageDelayed(100, 1000)
            }
        }
    }

    /**
     * ProcessLifecycleOwner reports ON_STOP when the whole app goes to the background, not for
     * each activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        // 进入后台时,计时进行中则启动计时服务
        if (Config.getTimerState() is TimerState.Running) {
            startTimerService(this)
        }
    }

    /**
     * Posted unconditionally, even when no timer service was started.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        // 回到前台时停止计时服务
        EventBus.getDefault().post(TimerStopService)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    /**
     * 获取当前进程名称
     *
     * @param context 上下文
     * @return 进程名称
     */
    fun getProcessName(context: Context?): String? {
        // Older versions fall back to reading the process command line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        try {
            val cmdline = File("/proc/self/cmdline")
            // Only the first line is read; trimming drops leading and trailing characters up to
            // space, including NUL padding. Any read failure is printed and null is returned.
            return BufferedReader(FileReader(cmdline)).use { reader ->
                reader.readLine().trim { it <= ' ' }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 保存当前渠道
     */
    fun saveChannel() {
        // Stores the channel under the key "dst_chl" through MmkvUtil.
        MmkvUtil.set("dst_chl", ChannelUtil.getChannel(this))
    }


    fun initUmeng() {
        UMConfigure.preInit(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(this)
        )
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            ChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true) //支持多进程打点
    }


    override fun onActivityDestroyed(activity: Activity) {
        ActivityUtil.getInstance().removeActivity(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        ActivityUtil.getInstance().addActivity(activity)
    }


    /**
     * 应用程序启动时执行onCreate方法
     */
    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext
        instance = this

        //MMKV初始化
        MMKV.initialize(this)

        // Runs before the main-process check, so it applies to every process of the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //传入进程名称去初始化数据目录
            val processName: String? = getProcessName(this)
            if (packageName != processName) {
                // Gives each secondary process its own WebView data directory.
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        // 只有主进程才执行初始化(不和主进程包名一样则不执行)
        if (!TextUtils.equals(
                mainProcessName,
                getProcessName(this)
            )
        ) {
            // Secondary processes stop here, skipping Koin, analytics and all callback
            // registration.
            return
        }


        // 初始化依赖注入
        startKoin {
            // Koin must be started before any code resolves dependencies from allModules.
            androidLogger(Level.INFO)
            androidContext(this@SXLMyApplication)
            modules(allModules)
        }

        saveChannel()
        // Analytics start only after the user has accepted the agreement.
        if (AgreementStore.isAgreementAccepted()) {
            initUmeng()
        }

        // 主进程注册
        registerActivityLifecycleCallbacks(this)

        // 注册EventBus
        EventBus.getDefault().register(this)

        // 监听整个进程的前后台切换
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }


    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        // Drops any pending tick so the countdown stops with the process.
        timerHandler.removeCallbacksAndMessages(null)
        super.onTerminate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Start) {
        // A new Start replaces the current fields; the first tick comes one second later.
        this.duration = state.duration
        this.people = state.people
        this.number = state.number
        this.voice = state.isVoice
        this.vibration = state.vibration
        this.style = state.style
        timerHandler.sendEmptyMessageDelayed(100, 1000)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Finished) {
        // Removing all messages stops the countdown; duration keeps its value until the next
        // Start.
        Config.setTimerState(state)
        timerHandler.removeCallbacksAndMessages(null)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerState.Pause) {
        // Turns the request into a Paused event, which this class's Paused subscriber then
        // handles.
        EventBus.getDefault().post(
            TimerState.Paused(
                event.duration,
                event.people,
                event.number,
                event.isVoice,
                event.vibration,
                event.style
            )
        )
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Idle) {
        // Saving Idle in Config means a later ON_STOP will not start the timer service.
        Config.setTimerState(state)
        timerHandler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState.Paused) {
        // Only the Paused state is saved; a later Start supplies a new duration instead of reusing
        // this one.
        Config.setTimerState(state)
        timerHandler.removeCallbacksAndMessages(null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

}
