/*
 * Dialog that offers twelve weather choices in a four-column grid built from
 * dialog_select_weather. Picking a cell passes that position's WeatherBean to the listener, when
 * one is set, and always dismisses the dialog. The close icon dismisses it without a choice. The
 * width hook returns 0.8f and both animation hooks return null.
 */
package com.xt.wifi.intelligence.ui.diary

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.dialog.SXLCommonDialog

class AddWeatherDialog(val activity: Activity) : SXLCommonDialog(activity) {

    private var lisenter: OnSelectClickListence? = null
    /**
     * Positions in this list are what the click handler indexes, so its order must match what the
     * adapter displays.
     */
    private val weatherList = arrayListOf(
        WeatherBean(R.mipmap.qt, "晴天"),
        WeatherBean(R.mipmap.dy, "多云"),
        WeatherBean(R.mipmap.yt, "阴天"),
        WeatherBean(R.mipmap.xy, "小雨"),
        WeatherBean(R.mipmap.hy, "中雨"),
        WeatherBean(R.mipmap.dy2, "大雨"),
        WeatherBean(R.mipmap.sd, "闪电"),
        WeatherBean(R.mipmap.df, "大风"),
        WeatherBean(R.mipmap.dx, "雪"),
        WeatherBean(R.mipmap.wu, "雾"),
        WeatherBean(R.mipmap.sc, "沙尘暴"),
        WeatherBean(R.mipmap.wz, "未知")
    )

    var adapter: DiaryWeatherAdapter? = null


    override fun init() {
        findViewById<TextView>(R.id.tv_weather).setText("添加天气")
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        adapter = DiaryWeatherAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter= adapter
        adapter?.setNewInstance(weatherList)
        // The position comes from the adapter, which was filled from weatherList, so the lookup
        // returns exactly the tapped entry.
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The null check makes the listener optional. Dismissal happens either way.
                if (lisenter != null) {
                    lisenter?.select(weatherList[position])
                }
                dismiss()
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_select_weather
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    interface OnSelectClickListence {
        fun select(t: WeatherBean)
    }

    fun getLisenter(): OnSelectClickListence? {
        return lisenter
    }

    fun setLisenter(lisenter: OnSelectClickListence?) {
        this.lisenter = lisenter
    }

    /**
     * This is a non-null alternative to setLisenter and replaces any earlier listener.
     */
    fun setOnSelectClickListence(clickListener: OnSelectClickListence) {
        this.lisenter = clickListener
    }
}
