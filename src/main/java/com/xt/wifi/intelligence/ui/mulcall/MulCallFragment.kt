/*
 * Setup screen for a fake incoming call. The form collects the caller, number, delay, sound,
 * vibration and style, and the buttons post TimerState events on EventBus for the countdown to act
 * on. While started, the fragment also subscribes to TimerState events and redraws from each one.
 * Config holds the latest recorded state, so onResume can redraw after events missed while
 * stopped. Delay and style come back from two picker activities.
 */
package com.xt.wifi.intelligence.ui.mulcall

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLFragment
import com.xt.wifi.intelligence.util.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 模拟来电：填写来电人、号码，选延时与样式，开始后由 SXLMyApplication 倒计时，到点打开 ReminderActivity。
 */
class MulCallFragment : BaseSXLFragment() {
    /**
     * Delay in seconds, shown until a countdown runs; 5 matches Config's initial Idle.
     */
    private var time = 5
    private var style = 1

    private lateinit var etPeople: EditText
    private lateinit var etNumber: EditText
    private lateinit var tvTime: TextView
    private lateinit var tvStyle: TextView
    private lateinit var swVoice: SwitchCompat
    private lateinit var swVibration: SwitchCompat
    private lateinit var tvCountdown: TextView
    private lateinit var tvStart: TextView
    private lateinit var tvCancel: TextView

    override fun setLayoutResId(): Int {
        return R.layout.fragment_mul_call
    }

    override fun initView() {
        val v = requireView()
        StatusBarUtil.setPaddingSmart(requireActivity(), v.findViewById(R.id.rl_call_top))
        etPeople = v.findViewById(R.id.et_people)
        etNumber = v.findViewById(R.id.et_number)
        tvTime = v.findViewById(R.id.tv_time)
        tvStyle = v.findViewById(R.id.tv_style)
        swVoice = v.findViewById(R.id.sw_voice)
        swVibration = v.findViewById(R.id.sw_vibration)
        tvCountdown = v.findViewById(R.id.tv_countdown)
        tvStart = v.findViewById(R.id.tv_start)
        tvCancel = v.findViewById(R.id.tv_cancel)

        tvTime.setOnClickListener {
            startActivityForResult(Intent(requireContext(), StartTimeActivity::class.java).putExtra("time", time), 102)
        }
        tvStyle.setOnClickListener {
            startActivityForResult(Intent(requireContext(), SelectStyleActivity::class.java).putExtra("style", style), 103)
        }
        tvStart.setOnClickListener {
            val s = Config.getTimerState()
            // Any other state, whether Idle, Pause or the Finish pair, starts a new countdown from
            // the form values.
            val next = when (s) {
                // 进行中点击为暂停；暂停中点击从剩余时间继续
                is TimerState.Start, is TimerState.Running ->
                    TimerState.Pause(s.duration, s.people, s.number, s.isVoice, s.vibration, s.style)
                is TimerState.Paused -> TimerState.Start(s.duration, s.people, s.number, s.isVoice, s.vibration, s.style)
                else -> TimerState.Start(
                    time, etPeople.text.toString(), etNumber.text.toString(),
                    swVoice.isChecked, swVibration.isChecked, style
                )
            }
            // 计时器只记录之后的状态，开始的状态由这里记下
            if (next is TimerState.Start) Config.setTimerState(next)
            EventBus.getDefault().post(next)
        }
        tvCancel.setOnClickListener {
            // Cancel posts Idle with the form values; show then resets the countdown to the chosen
            // delay and disables cancel.
            EventBus.getDefault().post(
                TimerState.Idle(
                    time, etPeople.text.toString(), etNumber.text.toString(),
                    swVoice.isChecked, swVibration.isChecked, style
                )
            )
        }
    }

    override fun initData() {
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events are missed while stopped; onResume
        // makes up for that from Config.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // 回到本页时显示 Config 记下的状态
        if (isLoaded) show(Config.getTimerState())
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // The pickers are told apart by resultCode: 102 carries selectTime and 103 selectStyle,
        // and the old value stays if the extra is absent.
        when (resultCode) {
            102 -> time = data.getIntExtra("selectTime", time)
            103 -> style = data.getIntExtra("selectStyle", style)
        }
        // Redraw so the new delay or style shows at once.
        show(Config.getTimerState())
    }

    /**
     * Receives every posted TimerState on the main thread, including this fragment's own posts, so
     * views can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(state: TimerState) {
        if (state is TimerState.Finish) {
            // 倒计时到零（应用随即打开来电页），结束计时器
            EventBus.getDefault().post(
                TimerState.Finished(state.duration, state.people, state.number, state.isVoice, state.vibration, state.style)
            )
        }
        // A Pause event leaves the screen unchanged; Finish, like Idle, shows the chosen delay and
        // 开始.
        if (isLoaded && state !is TimerState.Pause) show(state)
    }

    private fun show(state: TimerState) {
        tvTime.text = "${time}秒后来电"
        tvStyle.text = "样式$style"
        val counting = state is TimerState.Start || state is TimerState.Running || state is TimerState.Paused
        // While counting, the state's remaining duration shows, otherwise the chosen delay; 75
        // seconds shows 01:15.
        val left = if (counting) state.duration else time
        tvCountdown.text = String.format("%02d:%02d", left / 60, left % 60)
        tvStart.text = when (state) {
            is TimerState.Start, is TimerState.Running -> "暂停"
            is TimerState.Paused -> "继续"
            else -> "开始"
        }
        // Cancel works only while a countdown is running or paused.
        tvCancel.isEnabled = counting
    }
}
