/*
 * Process-wide holder of the countdown state that MulCallFragment reads when it resumes. It starts
 * Idle with 5 seconds and style 1, which match that fragment's defaults.
 */
package com.xt.wifi.intelligence.ui.mulcall

/**
 * 当前倒计时状态，存在内存里：计时器本身也只活在进程里。
 */
object Config {
    private var timerState: TimerState = TimerState.Idle(5, "", "", false, false, 1)
    private var timerEnd = false

    fun getTimerState(): TimerState = timerState

    fun setTimerState(state: TimerState) {
        timerState = state
    }

    fun setTimerEnd(end: Boolean) {
        timerEnd = end
    }
}
