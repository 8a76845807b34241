/*
 * Keeps a foreground service running while a countdown is in progress, so the process keeps a
 * raised priority in the background. startTimerService launches it. onCreate registers with
 * EventBus, creates the low-importance "timer" channel and posts the ongoing notification. Any
 * TimerStopService event posted to the default EventBus stops it, and onDestroy then unregisters.
 */
package com.xt.wifi.intelligence.ui.mulcall

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.xt.wifi.intelligence.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 通知计时服务停止的事件。
 */
object TimerStopService

/**
 * On API 26 and later this uses startForegroundService, which requires the service to call
 * startForeground soon after starting; onCreate does so.
 */
fun startTimerService(ctx: Context) {
    ContextCompat.startForegroundService(ctx, Intent(ctx, TimerService::class.java))
}

/**
 * 应用在后台时以前台服务保住进程，让 SXLMyApplication 的倒计时继续走；收到 TimerStopService 即停止。
 */
class TimerService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    // 计时只在本进程内存里，进程被杀后无需重启服务
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    override fun onCreate() {
        super.onCreate()
        // Paired with the unregister in onDestroy; without that, the default EventBus would keep a
        // reference to the destroyed service.
        EventBus.getDefault().register(this)
        // Notification channels exist only from API 26; on older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel("timer", "来电倒计时", NotificationManager.IMPORTANCE_LOW)
            )
        }
        val notification = NotificationCompat.Builder(this, "timer")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("来电倒计时进行中")
            .build()
        // Uses notification id 1. Calling startForeground inside onCreate meets the start deadline
        // that startForegroundService imposes.
        startForeground(1, notification)
    }

    /**
     * Delivered on the main thread, where stopSelf and the following onDestroy also run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TimerStopService) {
        stopSelf()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
