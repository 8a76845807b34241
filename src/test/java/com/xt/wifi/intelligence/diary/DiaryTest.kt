/*
 * Robolectric tests of the diary feature: writing from the diary tab and from the calendar,
 * editing and deleting through the calendar's list, the five-per-day limit, month paging, the
 * write screen's checks, and CalendarUtils' month grid. Robolectric does not launch started
 * activities, so each new screen is built by hand from the intent the previous one started. Diary
 * data lives in DiaryUtils and carries from one step of a test to the next.
 */
package com.xt.wifi.intelligence.diary

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.adapter.MonthViewRecycler
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.calcore.utils.CalendarUtils
import com.xt.wifi.intelligence.calcore.view.CalendarView
import com.xt.wifi.intelligence.endApp
import com.xt.wifi.intelligence.ui.MainActivity
import com.xt.wifi.intelligence.ui.diary.DiaryCalendarActivity
import com.xt.wifi.intelligence.ui.diary.DiaryFragment
import com.xt.wifi.intelligence.ui.diary.DiaryUtils
import com.xt.wifi.intelligence.ui.diary.WriteDiaryActivity
import com.xt.wifi.intelligence.ui.diary.WriteRecordBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DiaryTest {
    /**
     * Holds year, month and day, in that order, with a 1-based month, as the header assertions
     * show.
     */
    private val today = CalendarUtils.getCurrentDate()

    @After
    fun tearDown() = endApp()

    /** Clicks [v] once the app's double-tap guard has let go. */
    private fun tap(v: View) {
        // idleFor also runs any delayed tasks that fall due within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun clickRow(rv: RecyclerView, pos: Int) {
        // A RecyclerView binds no rows until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition would find nothing. An exact 1080 by 3000 size gives it
        // room to lay out rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 3000)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next start, or
     * null once none are left.
     */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity

    /**
     * Builds the activity from the intent that from last started, so its extras reach the new
     * screen as they would in a real start.
     */
    private fun <T : Activity> build(cls: Class<T>, from: Activity): T = Robolectric.buildActivity(cls, started(from)).setup().get()

    private fun diaryTab(): Pair<MainActivity, View> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.ll_five))
        // Returns the host together with DiaryFragment's view, so callers can click inside the
        // tab.
        return main to main.supportFragmentManager.fragments.first { it is DiaryFragment }.requireView()
    }

    /** Fills in and saves the diary screen [from] just opened. */
    private fun write(from: Activity, title: String, content: String) {
        val w = build(WriteDiaryActivity::class.java, from)
        w.findViewById<EditText>(R.id.et_title).setText(title)
        w.findViewById<EditText>(R.id.et_content).setText(content)
        tap(w.findViewById(R.id.iv_save))
        // Only a diary with both a title and content is saved, which finishes the write screen.
        assertTrue(w.isFinishing)
    }

    /** Opens row [pos] of the calendar's list, presses save and picks [choice] in the edit dialog. */
    private fun openAndChoose(cal: DiaryCalendarActivity, pos: Int, choice: Int): WriteDiaryActivity {
        clickRow(cal.findViewById(R.id.rcv_diary), pos)
        val w = build(WriteDiaryActivity::class.java, cal)
        // An existing diary opens read-only. Pressing save then brings up the edit dialog.
        assertFalse(w.findViewById<View>(R.id.et_title).isEnabled)
        tap(w.findViewById(R.id.iv_save))
        // choice is a view id inside that dialog: iv_edit or iv_delete in these tests.
        ShadowDialog.getLatestDialog().findViewById<View>(choice).performClick()
        return w
    }

    /**
     * Titles in the order the calendar list's adapter holds them.
     */
    private fun titles(cal: DiaryCalendarActivity) = cal.diaryListAdapter!!.data.map { it.title }

    private fun cells(cal: DiaryCalendarActivity): List<View> {
        val cv = cal.findViewById<CalendarView>(R.id.calendarView)
        // activeViews maps a pager position to its built month view, and currentItem picks the
        // page on screen.
        val month = (cv.adapter as MonthViewRecycler).activeViews.get(cv.currentItem)
        return (0 until month.childCount).map { month.getChildAt(it) }
    }

    /**
     * Day cells carry their day of month as tag. first throws if no cell on the page has that tag.
     */
    private fun dayCell(cal: DiaryCalendarActivity, day: Int) = cells(cal).first { it.tag == day }

    /** Days of the page on screen drawn as chosen (the selected background). */
    private fun chosen(cal: DiaryCalendarActivity) =
        cells(cal).filter { it.findViewById<View>(R.id.dateText)?.background != null }.map { it.tag }

    /**
     * Visibility of the diary mark on today's cell.
     */
    private fun mark(cal: DiaryCalendarActivity) = dayCell(cal, today[2]).findViewById<View>(R.id.tvDiary).visibility

    private fun header(cal: Activity) = cal.findViewById<TextView>(R.id.tv_solar).text.toString()

    @Test
    fun writeTwoThenCalendarListsMarksEditsAndDeletes() {
        val (main, tab) = diaryTab()
        // The tab shows month.day/, for example 3.15/ on 15 March.
        assertEquals("${today[1]}.${today[2]}/", tab.findViewById<TextView>(R.id.tv_date).text.toString())
        assertEquals("${today[0]}年${today[1]}月${today[2]}日", tab.findViewById<TextView>(R.id.tv_nyr).text.toString())
        tap(tab.findViewById(R.id.tv_write_rj))
        // The write screen was started by main, so main is passed as the starter.
        write(main, "早上", "晴")
        tap(tab.findViewById(R.id.tv_write_rj))
        write(main, "晚上", "雨")

        tap(tab.findViewById(R.id.iv_cal))
        val cal = build(DiaryCalendarActivity::class.java, main)
        assertEquals("${today[0]}年${today[1]}月", header(cal))
        // Two diaries saved on the same day are listed in the order they were written.
        assertEquals(listOf("早上", "晚上"), titles(cal))
        assertEquals(View.VISIBLE, mark(cal))

        val w = openAndChoose(cal, 0, R.id.iv_edit)
        w.findViewById<EditText>(R.id.et_title).setText("午后")
        tap(w.findViewById(R.id.iv_save))
        // The edited diary moves to the end, so 午后 now follows 晚上.
        assertEquals(listOf("晚上", "午后"), titles(cal))
        // A diary written after an edit keeps the others.
        tap(cal.findViewById(R.id.iv_add))
        write(cal, "深夜", "星")
        assertEquals(listOf("晚上", "午后", "深夜"), titles(cal))

        // A delete finishes the write screen. Today's mark stays visible while any diary remains.
        assertTrue(openAndChoose(cal, 0, R.id.iv_delete).isFinishing)
        assertEquals(listOf("午后", "深夜"), titles(cal))
        assertEquals(View.VISIBLE, mark(cal))
        // Each delete shifts the next diary to row 0, so two more deletes at row 0 remove the
        // rest.
        openAndChoose(cal, 0, R.id.iv_delete)
        openAndChoose(cal, 0, R.id.iv_delete)
        assertTrue(DiaryUtils.getDiaryList().isEmpty())
        // With no diaries left, the list is GONE and today's mark turns INVISIBLE.
        assertEquals(View.GONE, cal.findViewById<View>(R.id.rcv_diary).visibility)
        assertEquals(View.INVISIBLE, mark(cal))
    }

    @Test
    fun sixthDiaryOfADayIsRefused() {
        // Five diaries dated today, with ids 1 to 5, fill the day's limit before any screen opens.
        repeat(5) { DiaryUtils.insertDiary(WriteRecordBean(id = it + 1, time = today, title = "t$it", content = "c")) }
        val (main, tab) = diaryTab()
        tap(tab.findViewById(R.id.tv_write_rj))
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
        tap(tab.findViewById(R.id.iv_cal))
        val cal = build(DiaryCalendarActivity::class.java, main)
        // Clears toast history so the next check sees only the calendar's own toast.
        ShadowToast.reset()
        tap(cal.findViewById(R.id.iv_add))
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
        // A refused write starts no screen.
        assertNull(started(cal))
    }

    @Test
    fun pagingMovesHeaderLaterDaysAreRefusedEarlierDaysChosen() {
        val cal = Robolectric.buildActivity(DiaryCalendarActivity::class.java).setup().get()
        val c = Calendar.getInstance()
        // c tracks the month the pager should show, starting one month ahead of now.
        c.add(Calendar.MONTH, 1)
        tap(cal.findViewById(R.id.iv_right))
        assertEquals("${c.get(Calendar.YEAR)}年${c.get(Calendar.MONTH) + 1}月", header(cal))
        tap(dayCell(cal, 1))
        assertEquals("大于当前时间不可点击", ShadowToast.getTextOfLatestToast())
        // Day 1 of next month lies after today. It is refused, and the chosen date stays today.
        assertEquals(today.toList(), cal.cDate!!.toList())

        // Two pages back from next month is last month. Its 1st is before today and becomes cDate;
        // in May that would be 1 April, with the month 1-based.
        c.add(Calendar.MONTH, -2)
        tap(cal.findViewById(R.id.iv_left))
        tap(cal.findViewById(R.id.iv_left))
        assertEquals("${c.get(Calendar.YEAR)}年${c.get(Calendar.MONTH) + 1}月", header(cal))
        tap(dayCell(cal, 1))
        assertEquals(listOf(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1), cal.cDate!!.toList())
        // Pages the pager kept built show the new choice: none on this month, the 1st back there.
        tap(cal.findViewById(R.id.iv_right))
        assertEquals(emptyList<Any>(), chosen(cal))
        tap(cal.findViewById(R.id.iv_left))
        assertEquals(listOf<Any>(1), chosen(cal))
    }

    @Test
    fun writingPicksWeatherAndAsksBeforeLeavingUnsavedText() {
        val cal = Robolectric.buildActivity(DiaryCalendarActivity::class.java).setup().get()
        tap(cal.findViewById(R.id.iv_add))
        val w = build(WriteDiaryActivity::class.java, cal)
        tap(w.findViewById(R.id.iv_save))
        assertEquals("请编辑日记标题", ShadowToast.getTextOfLatestToast())
        w.findViewById<EditText>(R.id.et_title).setText("雨天")
        tap(w.findViewById(R.id.iv_save))
        assertEquals("请编辑日记内容", ShadowToast.getTextOfLatestToast())

        tap(w.findViewById(R.id.ll_select_weather))
        // Row 3 of the weather dialog is 小雨, which then shows on the write screen.
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rcv_weather), 3)
        assertEquals("小雨", w.findViewById<TextView>(R.id.tv_add_weather).text.toString())

        w.findViewById<EditText>(R.id.et_content).setText("下雨")
        // Back is sent as a down and up pair. With unsaved text the screen stays open and shows a
        // dialog, and its tv_out leaves without saving.
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        w.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(w.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_out).performClick()
        assertTrue(w.isFinishing)
        assertTrue(DiaryUtils.getDiaryList().isEmpty())
    }

    @Test
    fun monthGridsKeepWholeWeeks() {
        // 2023-01 starts on a Sunday: 31 days and 4 of February.
        val jan = CalendarUtils.getMonthDates(2023, 1, 0)
        // 31 January days plus 4 February days give 35 cells, five full weeks.
        assertEquals(35, jan.size)
        // type is 0 for days of the previous month, 1 for the month itself and 2 for the next
        // month, as these lists show.
        assertEquals(List(31) { 1 } + List(4) { 2 }, jan.map { it.type })
        assertEquals(listOf(2023, 2, 4), jan.last().date.toList())
        // 2022-10 starts on a Saturday: six rows, from 25 September to 5 November.
        val oct = CalendarUtils.getMonthDates(2022, 10, 0)
        // 6 plus 31 plus 5 gives 42 cells, six full weeks.
        assertEquals(List(6) { 0 } + List(31) { 1 } + List(5) { 2 }, oct.map { it.type })
        assertEquals(listOf(2022, 9, 25), oct.first().date.toList())
        assertEquals(listOf(2022, 11, 5), oct.last().date.toList())
    }
}
