/*
 * Lays out one month of day cells as a seven-column grid. setDates rebuilds every child from a
 * DateBean list: type 0 and type 2 entries become blank views, and other entries become inflated
 * day cells with a diary marker and disabled or selected styling. onMeasure sizes all cells as
 * equal squares, and onLayout places them by child index. setAttrsBean must run before setDates,
 * because cell building, styling and clicks use attrsBean with !!. selectedView and selectedText
 * are shared by setDates, the click handler and updateDiaryMarks.
 */
package com.xt.wifi.intelligence.calcore.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.xt.wifi.intelligence.calcore.bean.CalendarAttrs
import com.xt.wifi.intelligence.calcore.bean.DateBean
import com.xt.wifi.intelligence.calcore.utils.CalendarUtils

import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.app.SXLMyApplication
import com.xt.wifi.intelligence.ui.diary.DiaryUtils
import com.xt.wifi.intelligence.ui.diary.WriteRecordBean
import com.xt.wifi.intelligence.util.DateUtils

/**
 * <pre>
 * desc: day grid of one calendar month
 * </pre>
 */
class MonthView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null) : ViewGroup(mContext, attrs, 0) {

    private val context: Context
    /**
     * The cell currently styled as selected; the click handler resets its style before selecting
     * another cell.
     */
    private var selectedView: View? = null
    /**
     * The tvDiary marker inside selectedView, the only view updateDiaryMarks changes.
     */
    private var selectedText: TextView? = null

    private val dayIndexes: MutableSet<Int>

    /**
     * Counts of type 0 and type 2 blank cells, reset and recounted by each setDates call.
     */
    private var prevMonthDays: Int = 0
    private var nextMonthDays: Int = 0
    /**
     * Supplies colors, min and max dates, the selected date and the selection mode; it is null
     * until setAttrsBean is called.
     */
    private var attrsBean: CalendarAttrs? =null



    /**
     * Child i goes to column i % 7 and row i / 7, so children must be added in date order. Every
     * cell uses the first child's measured size, and the spare width becomes equal margins on both
     * sides of each cell.
     */
    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) {
            return
        }

        val grid = getChildAt(0)
        val width = grid.measuredWidth
        val height = grid.measuredHeight

        val newLine = 7

        // Example: measuredWidth 1080 and cells 100 wide give (1080 - 700) / 14 = 27, so column 1
        // starts at 3 * 27 + 100 = 181.
        val paddingHorizontal = (measuredWidth - width * newLine) / (newLine * 2)
        var dotLine = 0
        // With 35 children (five rows), each row gets an extra gap of height / 5, so five rows
        // span 6 cell heights, the same as six rows. For example, h = 100 puts the rows at 0, 120,
        // ..., 480.
        if (childCount == 35) {
            dotLine = height / 5
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val cl: Int = (i % newLine * 2 + 1) * paddingHorizontal + i % newLine * width
            val ct: Int = i / newLine * (height + dotLine)
            child.layout(cl, ct, cl + width, ct + height)
        }
    }

    /**
     * Each cell is a square whose side is the smaller of width / 7 and height / 6, so seven
     * columns and six rows both fit. For example, 1080 x 600 gives min(154, 100) = 100.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val widthItem = width / 7
        setMeasuredDimension(width, height)
        val item = if (widthItem > height / 6) height / 6 else widthItem

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(MeasureSpec.makeMeasureSpec(item, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(item, MeasureSpec.EXACTLY)
            )
        }

    }


    /**
     * 更新日记标识
     */
    fun updateDiaryMarks(position: Int, day: Int, hasDiary: Boolean) {

        // Only the selected cell's marker is updated. The first two elements of toSolarDate's
        // result, plus day, form the date that is compared with each diary entry's time array.
        // Nothing happens if no cell has been selected.
        val toSolarDate = CalendarUtils.toSolarDate(position, 1900, 1)
        if (selectedText != null) {

            val findPath = intArrayOf(toSolarDate[0], toSolarDate[1], day)

            val writeArrayList = ArrayList<WriteRecordBean>()

            for (path in DiaryUtils.getDiaryList()) {
                if (path.time.contentEquals(findPath)){
                    writeArrayList.add(path)
                }
            }

            if (writeArrayList.isEmpty()) {
                selectedText!!.visibility = View.INVISIBLE
            } else {
                selectedText!!.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Each entry's view is added at the entry's own index, so the row and column maths in onLayout
     * follows the list order. Type 0 and type 2 entries get a plain View with no click listener.
     */
    fun setDates(dates: List<DateBean>, startIndex: Int) {
        if (childCount > 0) {
            removeAllViews()
        }
        nextMonthDays = 0
        prevMonthDays = nextMonthDays
        dayIndexes.clear()

        val countSize = dates.size // should be 35 or 42

        var hasSelected = false
        for (i in 0 until countSize) {
            val day = dates[i]
            var child: View? = null
            if (day.type == 0) {

                prevMonthDays++

                val emptyChild: View = View(context)
                addView(emptyChild, i)
            } else if (day.type == 2) {

                nextMonthDays++
                val emptyChild: View = View(context)
                addView(emptyChild, i)

            } else {

                val textView = LayoutInflater.from(context).inflate(R.layout.item_month_day, null)
                val dateText = textView.findViewById<TextView>(R.id.dateText)
                dateText.text = day.date[2].toString()
                val dateDiaryText = textView.findViewById<TextView>(R.id.tvDiary)

                child = textView

                val findPath = day.date

                val writeArrayList = ArrayList<WriteRecordBean>()

                for (path in DiaryUtils.getDiaryList()) {
                    // contentEquals matches only when the diary time array holds the same elements
                    // in the same order as day.date.
                    if (path.time.contentEquals(findPath)){
                        writeArrayList.add(path)
                    }
                }

                if (writeArrayList.isNotEmpty()){
                    dateDiaryText.visibility = View.VISIBLE
                }

                if (day.type == 1) {
                    // 为了保存日期使用
                    child.tag = day.date[2]

                    // A day whose toDateKey falls before minDate or after maxDate is drawn in
                    // disabledColor and tagged -1 instead of its day of month. It is added without
                    // a click listener or a selection check.
                    if (attrsBean!!.minDate != null && CalendarUtils.toDateKey(attrsBean!!.minDate) > CalendarUtils.toDateKey(day.date)) { // is Disabled Day
                        dateText.setTextColor(attrsBean!!.disabledColor)
                        child.tag = -1
                        addView(child, i)
                        continue
                    } else if (attrsBean!!.maxDate != null && CalendarUtils.toDateKey(attrsBean!!.maxDate) < CalendarUtils.toDateKey(day.date)) { // is Disabled Day
                        dateText.setTextColor(attrsBean!!.disabledColor)
                        child.tag = -1
                        addView(child, i)
                        continue
                    }
                }

                val selectedDate = attrsBean!!.selectedDate
                if (attrsBean!!.selectMode == 0) { // 选择模式
                    // Only the first type 1 cell that matches selectedDate in year, month and day
                    // gets the selected style; hasSelected blocks any later match.
                    if (selectedDate != null && !hasSelected && day.type == 1) {
                        if (selectedDate[0] == day.date[0] && selectedDate[1] == day.date[1] && selectedDate[2] == day.date[2]) {
                            selectedView = child
                            selectedText = textView.findViewById<TextView>(R.id.tvDiary)
                            setDayStyle(child, 1, selectedDate[0], selectedDate[1], selectedDate[2])
                            hasSelected = true
                        }
                    }
                }

                child.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val currentIndex = day.date[2]

                        // The parent is cast to CalendarView on every click, so any other parent
                        // makes this throw ClassCastException.
                        val calendarViewTemp = this@MonthView.parent as CalendarView
                        val listener = calendarViewTemp.singleChooseListener
                        if (day.type == 1) {

                            val findPath = DateUtils.getTime(day.date[0], day.date[1], day.date[2])
                            val currentDate = DateUtils.getCurrentTime()
                            // Days later than the current time only show a toast and change
                            // nothing.
                            if (findPath.time > currentDate.time){

                                Toast.makeText(SXLMyApplication.getAppContext(),"大于当前时间不可点击",Toast.LENGTH_SHORT).show()
                                return
                            }

                            if (attrsBean!!.selectMode == 0) { // 选择模式

                                calendarViewTemp.setLastClickDay(currentIndex)

                                // Resetting the previous cell first keeps at most one cell styled
                                // as selected. selectedText then follows the new cell for
                                // updateDiaryMarks.
                                if (selectedView != null) {
                                    setDayStyle(selectedView!!, 0, day.date[0], day.date[1], day.date[2])
                                }

                                setDayStyle(v, 1, day.date[0], day.date[1], day.date[2])

                                selectedView = v
                                selectedText = selectedView!!.findViewById<TextView>(R.id.tvDiary)

                                listener?.onSingleChoose(v, day)
                            }
                        } else if (day.type == 0) {


                            if (attrsBean!!.isSwitchOnClick) {
                                calendarViewTemp.setLastClickDay(currentIndex)
                            }

                            calendarViewTemp.switchToPrevMonth()
                            listener?.onSingleChoose(v, day)
                        } else if (day.type == 2) {

                            if (attrsBean!!.isSwitchOnClick) {
                                calendarViewTemp.setLastClickDay(currentIndex)
                            }

                            calendarViewTemp.switchToNextMonth()
                            listener?.onSingleChoose(v, day)
                        }
                    }
                })


                addView(child, i)
            }

        }
        // Triggers onMeasure and onLayout for the rebuilt children.
        requestLayout()
    }

    /**
     * State 0 clears the background and applies textColor. State 1 applies the bullet drawable and
     * selectedTextColor. Any other state leaves the cell unchanged.
     */
    fun setDayStyle(dayView: View, state: Int, year: Int, month: Int, day: Int) {
        val dateText: TextView = dayView.findViewById(R.id.dateText)
        when (state) {
            0 -> {
                dateText.setBackgroundResource(0) // null
                dateText.setTextColor(attrsBean!!.textColor)
            }
            1 -> {
                dateText.setBackgroundResource(R.drawable.shape_main_bottom_bullet)
                dateText.setTextColor(attrsBean!!.selectedTextColor)
            }

        }
    }

    /**
     * Must be called before setDates, setDayStyle or any click, since these dereference attrsBean
     * with !! and throw NullPointerException while it is null.
     */
    fun setAttrsBean(attrsBean: CalendarAttrs?) {
        this.attrsBean = attrsBean
    }

    init {
        this.context = mContext
        dayIndexes = HashSet<Int>()

        setBackgroundColor(Color.WHITE)
    }

}
