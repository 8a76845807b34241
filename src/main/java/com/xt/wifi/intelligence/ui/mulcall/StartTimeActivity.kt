/*
 * Offers five fixed start times (5, 10, 20, 30, 40) in a list that does not scroll, with the row
 * matching the "time" extra checked. A tap checks only that row, then at once returns its value
 * under "selectTime" with result code 102 and closes the screen. Back closes with no result.
 */
package com.xt.wifi.intelligence.ui.mulcall

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.StatusBarUtil

class StartTimeActivity : BaseSXLActivity() {

    lateinit var itemList: ArrayList<TimeItem>
    var timeItemAdapter: WQTimeItemAdapter? = null
    override fun setLayoutId(): Int {
        return R.layout.activity_start_time
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rl_time_top));
        StatusBarUtil.darkMode(this, true)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // A time not in the list, including the default 0, leaves every row unchecked.
        val selectTime = intent.getIntExtra("time", 0)
        itemList = arrayListOf(
            TimeItem(5, selectTime == 5),
            TimeItem(10, selectTime == 10),
            TimeItem(20, selectTime == 20),
            TimeItem(30, selectTime == 30),
            TimeItem(40, selectTime == 40)
        )

        val linearLayoutManager = object : LinearLayoutManager(this,RecyclerView.VERTICAL,false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        findViewById<RecyclerView>(R.id.rcv_time_item).layoutManager = linearLayoutManager
        timeItemAdapter = WQTimeItemAdapter()
        findViewById<RecyclerView>(R.id.rcv_time_item).adapter = timeItemAdapter
        timeItemAdapter?.setNewInstance(itemList)
        timeItemAdapter?.setOnItemClickListener { adapter, view, position ->
            itemList.map {
                it.isCheck = false
            }
            // After the clearing pass this always sets the tapped row to true.
            itemList[position].isCheck = !itemList[position].isCheck
            timeItemAdapter?.notifyDataSetChanged()
            // The result is set and the activity finishes in the same tap, so the redraw above is
            // barely visible.
            val intent = Intent()
            intent.putExtra("selectTime", itemList[position].time)
            setResult(102, intent)
            finish()
        }

    }

    override fun initData() {
    }
}
