/*
 * A network speed-test screen. Tapping the start button while online and idle starts a
 * SpeedViewModel, whose LiveData emits IntBounds values: low selects the kind of update and high
 * carries the number. Case 3 fills tv_nds, case 5 shows the live rate and tracks the peak, and
 * case 6 waits 500 ms, then saves a NetSpeedBean built from the on-screen texts to history, resets
 * the view and opens the finish screen. reStart sets both the initial state and the state after a
 * test, and the click handler checks the label it writes.
 */
package com.xt.wifi.intelligence.ui.netspeed

import android.annotation.SuppressLint
import android.os.Handler
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLFragment
import com.xt.wifi.intelligence.util.DateUtils
import com.xt.wifi.intelligence.util.DeviceUtils
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil
import com.xt.wifi.intelligence.util.ToastUtils
import com.xt.wifi.intelligence.util.isInternetAvailable
import kotlinx.android.synthetic.main.fragment_sxl_net_speed.*
import org.jetbrains.anko.support.v4.startActivity
import app.settings.AppSettings
import app.network.speedtest.IntBounds
import app.network.speedtest.SpeedFormat
import speedtest.sdk.lib.core.speed.model.SpeedInfo
import speedtest.sdk.lib.core.speed.viewmodel.SpeedViewModel
import java.util.Date

class NetSpeedSXLFragment : BaseSXLFragment() {

  private var mSpeedViewModel: SpeedViewModel? = null

  /**
   * Per-run stats, recreated on each start: current comes from case 3 (-1 when high is not
   * positive), max from case 5, and case 6 passes its high to add.
   */
  private var mSpeedInfo: SpeedInfo? = null

  /**
   * The no-argument Handler uses the Looper of the thread that builds the fragment, and it delays
   * the completion step.
   */
  private val handler = Handler()

  override fun setLayoutResId(): Int {
    return R.layout.fragment_sxl_net_speed
  }

  override fun initData() {
  }

  @SuppressLint("SetTextI18n")
  override fun initView() {
    StatusBarUtil.setPaddingSmart(requireActivity(), rl_main_top)
    //触屏事件
    RxUtils.doubleClick(tv_start, object : RxUtils.OnEvent {
      @SuppressLint("SetTextI18n")
      override fun onEventClick() {
        if (!isInternetAvailable()) {
          ToastUtils.showLong("当前无网络，请连接网络")
          return
        }
        // The label switches to a busy text at once, so further taps do nothing until reStart
        // restores the idle label.
        if (tv_start.text == "开始测速") {
          tv_start.text = "测速中..."
          startSpeed()
        }
      }
    })

    RxUtils.doubleClick(iv_history, object : RxUtils.OnEvent {
      override fun onEventClick() {
        startActivity<NetSpeedHistorySXLActivity>()
      }
    })

    reStart()
  }

  @SuppressLint("SetTextI18n")
  private fun reStart() {
    tv_wifi_name.text = AppSettings.getInstance().label
    tv_speed.setText("0")
    tv_down_speed.setText("0")
    tv_up_speed.setText("0")
    tv_nds.setText("0")

    tv_start.text = "开始测速"
  }

  private fun startSpeed() {
    tv_nds.animateNumber("10", "20")
    tv_nds.duration = 2000
    tv_up_speed.animateNumber("1.00", "20.00")
    tv_up_speed.duration = 2000
    tv_down_speed.animateNumber("1", "20")
    tv_down_speed.duration = 2000

    // ViewModelProviders.of(this) returns the same SpeedViewModel for this fragment on every test.
    mSpeedViewModel = ViewModelProviders.of(this)[SpeedViewModel::class.java]
    mSpeedViewModel!!.start()
    mSpeedInfo = SpeedInfo()

    mSpeedViewModel!!.getSpeedData().observe(this, Observer { data: IntBounds? ->
      if (data == null) return@Observer
      // Math.random() lies in [0,1), so this gives 1 to 20. For example, 0.5 gives 1 + 10 = 11.
      val down = (1 + Math.random() * 20).toInt()//下载伪速度
      tv_down_speed.text = "${down}"
      when (data.low) {
        3 -> {
          if (data.high > 0) {
            tv_nds.text = "${data.high}"
            mSpeedInfo!!.current = data.high
          } else {
            tv_nds.text = "0.00"
            mSpeedInfo!!.current = -1
          }
        }
        5 -> {//测速过程中的实时速率
          // One formatted string feeds both tv_speed and tv_up_speed.
          val speedValue = SpeedFormat.toSpeedValue(data.high.toLong())
          val speed = SpeedFormat.format(speedValue.value)
          tv_speed.text = speed

          tv_up_speed.text = speed

          //记录峰值速率
          if (data.high > mSpeedInfo!!.max) {
            mSpeedInfo!!.max = data.high
          }

          // The stored threshold is parsed back from the formatted text, so it keeps format's
          // rounding.
          AppSettings.getInstance().threshold = SpeedFormat.format(speedValue.value).toFloat()
        }
        6 -> {//网络测速整体完成信息
          mSpeedInfo!!.add(data.high)
          handler.postDelayed({
            // This drops every pending callback, including a second completion posted within the
            // 500 ms.
            handler.removeCallbacksAndMessages(null)
            ToastUtils.showLong("测速完成")
            val bean = NetSpeedBean()
            bean.wifiName = tv_wifi_name.text.toString()
            bean.downSpeed = tv_up_speed.text.toString()
            bean.upSpeed = tv_down_speed.text.toString()
            bean.nds = tv_nds.text.toString()
            bean.deviceName = DeviceUtils.getModel()
            bean.createTime = DateUtils.dateToStr(Date(), "yyyy-MM-dd HH:mm")
            NetSpeedHistoryUtils.addNetSpeed(bean)

            // The view is reset before the finish screen opens, so returning shows the idle state.
            reStart()

            startActivity<NetSpeedFinishSXLActivity>("netspeetbean" to bean)
          }, 500)
        }
      }
    })
  }

  override fun onDestroy() {
    super.onDestroy()
    // Cancels a pending completion so it cannot touch views after destroy.
    handler.removeCallbacksAndMessages(null)
  }
}
