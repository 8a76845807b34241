/*
 * Dialog that offers twelve mood choices in a four-column grid, three rows in all. Tapping a cell
 * sends the matching FeelBean to the registered listener, if there is one, and then closes the
 * dialog. It reuses the weather-selection layout and only changes the title. It supplies
 * SXLCommonDialog's layout, width and animation hooks.
 */
package com.xt.wifi.intelligence.ui.diary

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.dialog.SXLCommonDialog

class AddFeelDialog(val activity: Activity) : SXLCommonDialog(activity) {

    private var lisenter: OnSelectClickListence? = null
    /**
     * The item click reads this list by adapter position, so it has to stay the same list that was
     * handed to the adapter.
     */
    private val feelList = arrayListOf(
        FeelBean(R.mipmap.add_feel_kx, "开心"),
        FeelBean(R.mipmap.add_feel_ds, "调皮"),
        FeelBean(R.mipmap.add_feel_dy, "得意"),
        FeelBean(R.mipmap.add_feel_xf, "幸福"),
        FeelBean(R.mipmap.add_feel_kj, "恐惧"),
        FeelBean(R.mipmap.add_feel_sx, "伤心"),
        FeelBean(R.mipmap.add_feel_jl, "焦虑"),
        FeelBean(R.mipmap.add_feel_sq, "生气"),
        FeelBean(R.mipmap.add_feel_sk, "思考"),
        FeelBean(R.mipmap.add_feel_sw, "失望"),
        FeelBean(R.mipmap.add_feel_ex, "恶心"),
        FeelBean(R.mipmap.add_feel_bp, "平静")
    )

    var adapter: DiaryFeelAdapter? = null


    /**
     * tv_weather, iv_close and rcv_weather all come from the shared weather layout returned by
     * getContentViewId.
     */
    override fun init() {
        findViewById<TextView>(R.id.tv_weather).setText("添加心情")
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        findViewById<RecyclerView>(R.id.rcv_weather).layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        adapter = DiaryFeelAdapter()
        findViewById<RecyclerView>(R.id.rcv_weather).adapter= adapter
        adapter?.setNewInstance(feelList)
        adapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // With no listener set, a tap still dismisses the dialog but reports no choice.
                if (lisenter != null) {
                    lisenter?.select(feelList[position])
                }
                dismiss()
            }
        })
    }


    override fun getContentViewId(): Int {
        return R.layout.dialog_select_weather
    }

    override fun setEnterAnim(): Nothing? {
        return null
    }

    override fun setExitAnim(): Nothing? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    interface OnSelectClickListence {
        fun select(t: FeelBean)
    }

    fun getLisenter(): OnSelectClickListence? {
        return lisenter
    }

    fun setLisenter(lisenter: OnSelectClickListence?) {
        this.lisenter = lisenter
    }

    /**
     * This and setLisenter write the same field. Only setLisenter accepts null, which clears the
     * listener.
     */
    fun setOnSelectClickListence(clickListener: OnSelectClickListence) {
        this.lisenter = clickListener
    }
}
