/*
 * The class is sealed, so a when over a TimerState can cover these seven types without an else
 * branch. Each type differs only by its class, not by its data.
 */
package com.xt.wifi.intelligence.ui.mulcall

/**
 * 倒计时状态，经 EventBus 在来电页与 SXLMyApplication 的计时器之间传递。每个状态都带着这次来电的全部设置。
 */
sealed class TimerState(
    val duration: Int,
    val people: String,
    val number: String,
    val isVoice: Boolean,
    val vibration: Boolean,
    val style: Int
) {
    /**
     * The constructor parameters follow the base fields in order: d duration, p people, n number,
     * v isVoice, vb vibration, s style.
     */
    class Start(d: Int, p: String, n: String, v: Boolean, vb: Boolean, s: Int) : TimerState(d, p, n, v, vb, s)
    class Running(d: Int, p: String, n: String, v: Boolean, vb: Boolean, s: Int) : TimerState(d, p, n, v, vb, s)
    class Finish(d: Int, p: String, n: String, v: Boolean, vb: Boolean, s: Int) : TimerState(d, p, n, v, vb, s)
    class Finished(d: Int, p: String, n: String, v: Boolean, vb: Boolean, s: Int) : TimerState(d, p, n, v, vb, s)
    class Pause(d: Int, p: String, n: String, v: Boolean, vb: Boolean, s: Int) : TimerState(d, p, n, v, vb, s)
    class Paused(d: Int, p: String, n: String, v: Boolean, vb: Boolean, s: Int) : TimerState(d, p, n, v, vb, s)
    class Idle(d: Int, p: String, n: String, v: Boolean, vb: Boolean, s: Int) : TimerState(d, p, n, v, vb, s)
}
