/*
 * Binds each FeelBean in the mood grid to item_add_feel, showing its name in tv_feel_name and its
 * iconId as the image of iv_feel.
 */
package com.xt.wifi.intelligence.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.wifi.intelligence.R

class DiaryFeelAdapter :
    BaseQuickAdapter<FeelBean, BaseViewHolder>(R.layout.item_add_feel) {
    override fun convert(holder: BaseViewHolder, item: FeelBean) {
        holder.setText(R.id.tv_feel_name, item.name)
        holder.setImageResource(R.id.iv_feel, item.iconId)
    }
}
