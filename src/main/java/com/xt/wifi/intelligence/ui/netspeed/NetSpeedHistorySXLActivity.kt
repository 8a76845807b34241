/*
 * Lists the saved speed-test history. The adapter is created with the activity, and initView
 * attaches it and wires the back and clear buttons. initData loads the list from
 * NetSpeedHistoryUtils. Confirming the clear dialog empties the stored history and calls initData
 * again, so the list is re-read rather than edited in place.
 */
package com.xt.wifi.intelligence.ui.netspeed

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.dialog.DeleteNetSpeedDialogSXL
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil

/**
 * 测速历史，最新的在最前；清空前先经 DeleteNetSpeedDialogSXL 确认
 */
class NetSpeedHistorySXLActivity : BaseSXLActivity() {

    /**
     * Each row shows the network name, the time and one combined line of all three measurements,
     * e.g. "下载 12.5 MB/s  上传 3.1 MB/s  延迟 20 ms".
     */
    val adapter = object : BaseQuickAdapter<NetSpeedBean, BaseViewHolder>(R.layout.item_net_speed_history) {
        override fun convert(holder: BaseViewHolder, item: NetSpeedBean) {
            holder.setText(R.id.tv_wifi_name, item.wifiName)
                .setText(R.id.tv_time, item.createTime)
                .setText(R.id.tv_speed, "下载 ${item.downSpeed} MB/s  上传 ${item.upSpeed} MB/s  延迟 ${item.nds} ms")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_sxl_net_speed_history
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // A second tap within a second is ignored, so a double tap cannot stack two confirmation
        // dialogs.
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_clear), object : RxUtils.OnEvent {
            override fun onEventClick() {
                DeleteNetSpeedDialogSXL(this@NetSpeedHistorySXLActivity).apply {
                    setOnSelectButtonListener(object : DeleteNetSpeedDialogSXL.OnSelectButtonListener {
                        override fun sure() {
                            NetSpeedHistoryUtils.clearNetSpeed()
                            // After clearing, getNetSpeedList finds the empty string and returns
                            // an empty list, so no rows remain.
                            initData()
                        }
                    })
                }.show()
            }
        })
    }

    override fun initData() {
        // setNewInstance uses the returned list itself as the adapter data; getNetSpeedList builds
        // a fresh list on every call, so nothing else holds it.
        adapter.setNewInstance(NetSpeedHistoryUtils.getNetSpeedList())
    }
}
