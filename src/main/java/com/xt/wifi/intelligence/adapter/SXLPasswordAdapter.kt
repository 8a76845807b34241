/*
 * BaseQuickAdapter list of saved Wi-Fi entries; each row shows the name and password. Taps on the
 * four icon views registered in init go to the adapter's child click listener, not to the row.
 */
package com.xt.wifi.intelligence.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.bean.PasswordInfo

class SXLPasswordAdapter(activity: Activity) : BaseQuickAdapter<PasswordInfo, BaseViewHolder>(R.layout.item_wifi_password) {

    init {
        addChildClickViewIds(R.id.iv_eye, R.id.iv_name_copy, R.id.iv_wifi_setting, R.id.iv_del)
    }

    override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_password, item.password)
    }
}
