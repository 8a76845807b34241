/*
 * Binds NoteBean rows into item_note_list and registers three action buttons. Taps on these
 * buttons go to any OnItemChildClickListener set on the adapter, where the view id tells delete,
 * pin and edit apart.
 */
package com.xt.wifi.intelligence.ui.multifun.note

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.multifun.dao.NoteBean

class NoteListAdapter(activity: Activity) : BaseQuickAdapter<NoteBean, BaseViewHolder>(R.layout.item_note_list) {

    init {
        // Without registering these ids, the child-click listener would not fire for these views.
        addChildClickViewIds(R.id.tv_delete, R.id.tv_set_top, R.id.tv_edit)
    }

    override fun convert(holder: BaseViewHolder, item: NoteBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.content)
        holder.setText(R.id.tv_time, item.createTime)
        // The pin button label follows isTop, so a pinned note offers unpinning.
        holder.setText(R.id.tv_set_top, if (item.isTop) "取消置顶" else "置顶")
    }
}
