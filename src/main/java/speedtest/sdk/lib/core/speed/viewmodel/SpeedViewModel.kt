/*
 * Runs one measurement per start call on a plain background thread, which hands each step to the
 * main thread as its own IntBounds. That thread measures latency first, then runs SpeedTestTask on
 * a second thread and polls it until it ends. start replaces the LiveData, so callers must call
 * getSpeedData again after each start. onCleared only asks the running task to stop.
 */
package speedtest.sdk.lib.core.speed.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.speedtest.IntBounds
import app.network.speedtest.PingHelper
import app.network.speedtest.SpeedTestTask

/**
 * SpeedViewModel:测速，在后台线程先 ping 再下载，结果以 IntBounds 发出：
 * low 3 延迟(ms)，low 5 下载中的即时速率(KB/s)，low 6 完成后的平均速率(KB/s)
 */
class SpeedViewModel : ViewModel() {

    private var speedData = MutableLiveData<IntBounds>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var task: SpeedTestTask? = null

    fun getSpeedData(): LiveData<IntBounds> = speedData

    fun start() {
        // Each run gets its own LiveData, so an observer added for an earlier run neither gets
        // that run's last value again nor the values of this one.
        val data = MutableLiveData<IntBounds>()
        speedData = data
        val speedTask = SpeedTestTask()
        task = speedTask
        Thread {
            post(data, 3, PingHelper.measureLatency())
            val thread = Thread(speedTask)
            thread.start()
            do {
                // join(200) returns as soon as the task ends, and the do-while posts before
                // checking isAlive, so even a run shorter than 200 ms posts one speed value before
                // the average.
                thread.join(200)
                post(data, 5, speedTask.stats.speed.toInt())
            } while (thread.isAlive)
            post(data, 6, speedTask.stats.avgSpeed.toInt())
        }.start()
    }

    /** Posted one by one on the main thread (postValue would keep only the latest). */
    private fun post(data: MutableLiveData<IntBounds>, low: Int, high: Int) {
        val bounds = IntBounds()
        bounds.low = low
        bounds.high = high
        mainHandler.post { data.value = bounds }
    }

    override fun onCleared() {
        task?.setStopRequested(true)
    }
}
