/*
 * Adapter for background choices that binds each ImageBean's iconId as the image of iv_bg in
 * item_diary_bg.
 */
package com.xt.wifi.intelligence.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.wifi.intelligence.R

class DiaryBGAdapter :
    BaseQuickAdapter<ImageBean, BaseViewHolder>(R.layout.item_diary_bg) {
    override fun convert(holder: BaseViewHolder, item: ImageBean) {
        holder.setImageResource(R.id.iv_bg, item.iconId)
    }
}
