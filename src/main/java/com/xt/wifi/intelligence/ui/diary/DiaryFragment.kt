/*
 * Shows the date header for cDate and gives two entry points: opening the diary calendar and
 * writing a new entry. The write action first reads all stored entries through DiaryUtils and
 * counts those for the shown day, so both the header and the limit check use the same [year,
 * month, day].
 */
package com.xt.wifi.intelligence.ui.diary

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.xt.wifi.intelligence.calcore.utils.CalendarUtils

import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.ui.base.BaseSXLFragment
import com.xt.wifi.intelligence.util.DateUtils
import com.xt.wifi.intelligence.util.RxUtils
import com.xt.wifi.intelligence.util.StatusBarUtil

import org.jetbrains.anko.support.v4.startActivity

class DiaryFragment : BaseSXLFragment() {

    // Shown date as [year, month, day]
    var cDate = CalendarUtils.getCurrentDate()

    override fun setLayoutResId(): Int {
        return R.layout.fragment_diary
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_diary_top))

        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_cal), object : RxUtils.OnEvent {
            override fun onEventClick() {
                startActivity<DiaryCalendarActivity>()
            }
        })

        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_write_rj), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // contentEquals compares the arrays element by element, so entries loaded back
                // from storage, which are separate array objects, still match the shown day.
                val diaryList = DiaryUtils.getDiaryList().filter {
                    it.time.contentEquals(cDate)
                }

                // At most five entries per day: with five already stored for cDate, the tap shows
                // a short toast and returns without opening the editor.
                if (diaryList.size >= 5) {
                    Toast.makeText(requireContext(), "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                    return
                }

                WriteDiaryActivity.actionStart(requireActivity(), WriteRecordBean(time = cDate))
            }
        })
    }

    override fun initData() {
        // Month and day are joined by a dot with a trailing slash; the full year, month and day
        // form goes into tv_nyr.
        requireView().findViewById<TextView>(R.id.tv_date).text = "${cDate[1]}.${cDate[2]}/"
        requireView().findViewById<TextView>(R.id.tv_week).text =
            DateUtils.getWeek(cDate[0], cDate[1], cDate[2])
        requireView().findViewById<TextView>(R.id.tv_nyr).text =
            "${cDate[0]}年${cDate[1]}月${cDate[2]}日"
    }
}
