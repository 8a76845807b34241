/*
 * Assistant tab fragment whose only action opens the note list; initView wires that one button and
 * initData does nothing.
 */
package com.xt.wifi.intelligence.ui.multifun

import android.widget.TextView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLFragment
import com.xt.wifi.intelligence.ui.multifun.note.NoteListSXLActivity
import com.xt.wifi.intelligence.util.RxUtils
import org.jetbrains.anko.support.v4.startActivity

/**
 * 助手页，进入记事本
 */
class MultifunSXLFragment : BaseSXLFragment() {

    override fun setLayoutResId() = R.layout.fragment_sxl_multifun

    override fun initView() {
        // requireView throws if the view does not exist yet, so initView must run after the view
        // is created. doubleClick drops repeat taps within a second, so the note list cannot open
        // twice.
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_note), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<NoteListSXLActivity>()
            }
        })
    }

    override fun initData() {

    }
}
