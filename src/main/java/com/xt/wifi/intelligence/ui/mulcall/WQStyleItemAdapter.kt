/*
 * Binds each StyleItem row of item_wq_style: the image comes from item.resource and the check mark
 * is visible only while isCheck is true.
 */
package com.xt.wifi.intelligence.ui.mulcall

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.wifi.intelligence.R

class WQStyleItemAdapter : BaseQuickAdapter<StyleItem, BaseViewHolder>(R.layout.item_wq_style) {
    override fun convert(holder: BaseViewHolder, item: StyleItem) {
        holder.setImageResource(R.id.iv_style, item.resource)
        holder.setVisible(R.id.iv_check, item.isCheck)
    }
}
