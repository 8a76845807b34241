/*
 * Binds each TimeItem row of item_wq_time, showing the time with a seconds suffix (a time of 30
 * shows as "30秒") and the check mark only while isCheck is true.
 */
package com.xt.wifi.intelligence.ui.mulcall

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.wifi.intelligence.R

class WQTimeItemAdapter : BaseQuickAdapter<TimeItem, BaseViewHolder>(R.layout.item_wq_time) {
    override fun convert(holder: BaseViewHolder, item: TimeItem) {
        holder.setText(R.id.tv_time, "${item.time}秒")
        holder.setVisible(R.id.iv_check, item.isCheck)
    }
}
