/*
 * Binds each stored diary entry to a list row: day number, month and weekday, a shortened title,
 * and weather, mood and background images, with fixed defaults for any that are missing.
 */
package com.xt.wifi.intelligence.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.util.DateUtils

class DiaryListAdapter : BaseQuickAdapter<WriteRecordBean, BaseViewHolder>(R.layout.item_diary_list) {

    override fun convert(holder: BaseViewHolder, item: WriteRecordBean) {
        // time is read as [year, month, day] and must be non-null, as must title below, or binding
        // throws.
        holder.setText(R.id.tv_date, item.time!![2].toString())
        holder.setText(R.id.tv_month_year,
            "/${item.time!![1]} ${DateUtils.getWeek(item.time!![0], item.time!![1], item.time!![2])}")
        // Titles longer than 12 characters are cut to their first 12 plus "...", so a 20-character
        // title shows 12 characters and the ellipsis.
        if (item.title!!.length > 12) {
            holder.setText(R.id.tv_title, "${item.title!!.substring(0, 12)}...")
        } else {
            holder.setText(R.id.tv_title, item.title)
        }

        // A missing weather, feeling or background falls back to a fixed icon, and to a fixed
        // label where the row has one, so every row shows all three.
        if (item.weatherBean != null) {
            holder.setImageResource(R.id.iv_weather, item.weatherBean!!.iconId)
            holder.setText(R.id.tv_weather, item.weatherBean!!.name)
        } else {
            holder.setImageResource(R.id.iv_weather, R.mipmap.ic_weather_day)
            holder.setText(R.id.tv_weather, "晴天")
        }

        if (item.feelBean != null) {
            holder.setImageResource(R.id.iv_emoji, item.feelBean!!.iconId)
            holder.setText(R.id.tv_emoji, item.feelBean!!.name)
        } else {
            holder.setImageResource(R.id.iv_emoji, R.mipmap.ic_feel_happy)
            holder.setText(R.id.tv_emoji, "幸福")
        }

        if (item.imageBean != null) {
            holder.setImageResource(R.id.iv_diary, item.imageBean!!.iconId)
        } else {
            holder.setImageResource(R.id.iv_diary, R.mipmap.bg_diaty_one)
        }
    }
}
