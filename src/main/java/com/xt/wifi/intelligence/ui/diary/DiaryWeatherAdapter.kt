/*
 * Fills each weather choice row with the name and icon resource from its WeatherBean.
 */
package com.xt.wifi.intelligence.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.wifi.intelligence.R

class DiaryWeatherAdapter : BaseQuickAdapter<WeatherBean, BaseViewHolder>(R.layout.item_diary_weather) {
    override fun convert(holder: BaseViewHolder, item: WeatherBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setImageResource(R.id.iv_weather, item.iconId)
    }
}
