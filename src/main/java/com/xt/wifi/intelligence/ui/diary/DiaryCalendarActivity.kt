/*
 * Calendar screen for diaries. It opens on the date from CalendarUtils.getCurrentDate, shows that
 * month with the day selected, and lists the diaries whose time array equals the selected [year,
 * month, day]. Choosing a day updates cDate and filters again. Paging changes only the title. The
 * add button opens WriteDiaryActivity for cDate unless five diaries already exist for it. The
 * activity passes itself as the EditDiaryInterface, so edit() filters again and refreshes the
 * calendar. realList holds the entries currently listed, and both item clicks and the limit check
 * read it.
 */
package com.xt.wifi.intelligence.ui.diary

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.calcore.bean.DateBean
import com.xt.wifi.intelligence.calcore.listener.OnPagerChangeListener
import com.xt.wifi.intelligence.calcore.listener.OnSingleChooseListener
import com.xt.wifi.intelligence.calcore.utils.CalendarUtils
import com.xt.wifi.intelligence.calcore.view.CalendarView
import com.xt.wifi.intelligence.ui.base.BaseSXLActivity
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil

class DiaryCalendarActivity : BaseSXLActivity(), EditDiaryInterface {
    var realList: List<WriteRecordBean>? = null

    /**
     * Scans every diary and keeps those whose time has the same elements in the same order as
     * cDate. For example, time [y, m, 3] matches cDate [y, m, 3] but not [y, m, 4].
     */
    private fun showAdapter() {

        val diaryList = DiaryUtils.getDiaryList()
        val temp = arrayListOf<WriteRecordBean>()
        for (d in diaryList) {
            if (d.time.contentEquals(cDate!!)) {
                temp.add(d)
            }
        }
        realList = temp
        // When nothing matches, the list is hidden rather than cleared. The next non-empty result
        // replaces its items.
        if (realList.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rcv_diary).visibility = View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rcv_diary).visibility = View.VISIBLE
            diaryListAdapter?.setNewInstance(temp)
        }
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_diary_calendar
    }

    /**
     * The base class calls initView before initData, so diaryListAdapter already exists when
     * showAdapter fills it here.
     */
    override fun initData() {
        findViewById<TextView>(R.id.tv_solar).setText(cDate!![0].toString() + "年" + cDate!![1] + "月")
        val calendar = findViewById<CalendarView>(R.id.calendarView)
        // For cDate [y, m, d], the calendar receives "y.m" as the starting page and "y.m.d" as the
        // selected day. Both are set before init() is called.
        calendar.setInitDate(cDate!![0].toString() + "." + cDate!![1])
        calendar.setSingleDate(cDate!![0].toString() + "." + cDate!![1] + "." + cDate!![2])
        calendar.init()
        showAdapter()
        //添加选择监听器
        findViewById<CalendarView>(R.id.calendarView).setOnSingleChooseListener(object :
            OnSingleChooseListener {
            @SuppressLint("SetTextI18n")
            override fun onSingleChoose(view: View?, date: DateBean) {
                // The tapped day becomes cDate, so the list, the five-entry limit and new diaries
                // all follow it.
                cDate = date.date
                showAdapter()
            }
        })
        //日历切换监听器
        findViewById<CalendarView>(R.id.calendarView).setOnPagerChangeListener(object :
            OnPagerChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onPagerChanged(position: Int, date: IntArray?) {
                Log.e("position", position.toString())
                findViewById<TextView>(R.id.tv_solar).setText(date!![0].toString() + "年" + date[1] + "月")
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_calendar_top))
        StatusBarUtil.darkMode(this, true) //默认状态栏字体颜色为黑色

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_left), object : RxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<CalendarView>(R.id.calendarView).lastMonth()
            }
        })

        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_right), object : RxUtils.OnEvent {
            override fun onEventClick() {
                findViewById<CalendarView>(R.id.calendarView).nextMonth()
            }
        })
        RxUtils.doubleClick(findViewById<ImageView>(R.id.iv_add), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // realList is null until showAdapter has run once. After that, the limit counts
                // only the entries for cDate.
                if(realList != null && realList!!.size >= 5){
                    Toast.makeText(
                        this@DiaryCalendarActivity,
                        "同一天内，最多可写5篇日记",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // A new record carries only the selected date. The activity passes itself as the
                // callback whose edit() refreshes this screen.
                WriteDiaryActivity.actionStart(
                    this@DiaryCalendarActivity,
                    WriteRecordBean(time = cDate),
                    this@DiaryCalendarActivity
                )
            }
        })

        // 创建一个匿名的LinearLayoutManager对象，重写canScrollVertically方法返回false，禁止RecyclerView的垂直滚动
        val layoutManager = object : LinearLayoutManager(this, VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_diary).layoutManager = layoutManager

        diaryListAdapter = DiaryListAdapter()
        findViewById<RecyclerView>(R.id.rcv_diary).adapter = diaryListAdapter
        // Positions line up with realList because the adapter only ever receives temp, the same
        // list stored in realList.
        diaryListAdapter?.setOnItemClickListener { adapter, view, position ->
            WriteDiaryActivity.actionStart(
                this@DiaryCalendarActivity,
                realList!!.get(position),
                this@DiaryCalendarActivity
            )
        }
    }

    var diaryListAdapter: DiaryListAdapter? = null

    /**
     * Every read uses !!, so this has to stay non-null. The day listener replaces it with the
     * calendar's date array.
     */
    var cDate: IntArray? = CalendarUtils.getCurrentDate()

    /**
     * status is ignored. Any edit filters the list for cDate again and refreshes the calendar.
     */
    override fun edit(status: String) {
        showAdapter()
        findViewById<CalendarView>(R.id.calendarView).refresh()
    }
}
