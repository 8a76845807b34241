/*
 * Dialog listing six fixed background images in a three-column grid. Tapping one reports the
 * matching ImageBean to the listener and closes the dialog.
 */
package com.xt.wifi.intelligence.ui.diary

import android.app.Activity
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.dialog.SXLCommonDialog

class SelectBGDialog(private val activity: Activity) : SXLCommonDialog(activity) {

    /**
     * The order matters, because the grid position of a tapped item is used as an index into this
     * list.
     */
    private val imageList = arrayListOf<ImageBean>(
        ImageBean(R.mipmap.bg_diaty_one),
        ImageBean(R.mipmap.bg_diaty_two),
        ImageBean(R.mipmap.bg_diaty_three),
        ImageBean(R.mipmap.bg_diaty_four),
        ImageBean(R.mipmap.bg_diaty_five),
        ImageBean(R.mipmap.bg_diaty_six)
    )

    /**
     * Set directly or through setOnSelectClickListence; it may stay null.
     */
    var lisenter: OnSelectClickListence? = null
    private var adapter: DiaryBGAdapter? = null

    override fun init() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // A vertical grid with three columns, so the six images fill two rows.
        findViewById<RecyclerView>(R.id.rcv_image).layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        adapter = DiaryBGAdapter()
        findViewById<RecyclerView>(R.id.rcv_image).adapter = adapter
        adapter?.setNewInstance(imageList)
        // With no listener set, a tap only dismisses; otherwise select receives the bean at the
        // tapped position before the dialog closes.
        adapter?.setOnItemClickListener { adapter, view, position ->
            lisenter?.select(imageList[position])
            dismiss()
        }
    }

    fun setOnSelectClickListence(lisenter: OnSelectClickListence) {
        this.lisenter = lisenter
    }

    interface OnSelectClickListence {
        fun select(image: ImageBean)
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_select_bg
    }

    /**
     * Same 0.8 width scale and null animations as DiaryOutDialog.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }
}
