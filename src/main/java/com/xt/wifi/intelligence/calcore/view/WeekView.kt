/*
 * Draws one row of seven weekday titles, each centred in an equal-width column, on a light grey
 * background. The constructor reads the XML attributes before it builds the paint, so a custom
 * text colour reaches the paint. A dot-separated title attribute replaces the defaults only when
 * it has exactly seven parts. onMeasure supplies default sizes when the parent gives only an upper
 * bound.
 */
package com.xt.wifi.intelligence.calcore.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.xt.wifi.intelligence.calcore.utils.CalendarUtils
import com.xt.wifi.intelligence.R
import com.xt.wifi.intelligence.util.SizeUtils

class WeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private lateinit var paint: Paint
    private val weekDays = arrayOf("日", "一", "二", "三", "四", "五", "六")
    /**
     * Holds the raw integer from the attribute, or 12, and is then converted to pixels at the end
     * of initAttributes.
     */
    private var textSize = 12
    private var textColor = Color.parseColor("#383838")

    init {
        initAttributes(attrs)
        // Must follow initAttributes, because initPaint copies textColor into the paint.
        initPaint()
        setBackgroundColor(Color.parseColor("#F5F5F5"))
    }

    private fun initAttributes(attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.WeekView)
        val indexCount = typedArray.indexCount
        var weekArrayString: String? = null
        for (i in 0 until indexCount) {
            when (val index = typedArray.getIndex(i)) {
                R.styleable.WeekView_weekTextColor -> textColor = typedArray.getColor(index, textColor)
                R.styleable.WeekView_weekTextSize -> textSize = typedArray.getInteger(index, textSize)
                R.styleable.WeekView_weekTitles -> weekArrayString = typedArray.getString(index)
            }
        }
        typedArray.recycle()
        if (!TextUtils.isEmpty(weekArrayString)) {
            val array = weekArrayString!!.split(".")
            // A string that splits into any other count, for example "一.二" giving 2 parts, keeps
            // the default titles.
            if (array.size != 7) return
            array.toTypedArray().copyInto(weekDays, 0, 0, 7)
        }
        textSize = CalendarUtils.sp2px(context, textSize)
    }

    private fun initPaint() {
        paint = Paint()
        paint.color = textColor
        paint.isAntiAlias = true
        paint.textSize = SizeUtils.dp2px(13f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制七天的标题
        // Integer division: width 1080 gives 154 per column, leaving 2px unused at the right.
        val itemWidth = width / 7
        for (i in weekDays.indices) {
            val title = weekDays[i]
            val titleWidth = paint.measureText(title).toInt()
            // Ascent is negative and descent positive, so subtracting their half-sum lowers the
            // baseline until the glyphs' middle sits at height/2; height 120, ascent -30 and
            // descent 8 give 60 + 11 = 71.
            val centerY = ((height / 2).toFloat() - (paint.ascent() + paint.descent()) / 2).toInt()
            // Column 2 with itemWidth 154 and a title 40 px wide starts the text at 308 + 57 =
            // 365.
            val centerX = itemWidth * i + (itemWidth - titleWidth) / 2
            canvas.drawText(title, centerX.toFloat(), centerY.toFloat(), paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Under AT_MOST, for example wrap_content, the height becomes 40dp and the width 360dp;
        // EXACTLY and UNSPECIFIED keep the spec sizes.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = CalendarUtils.dp2px(context, 40)
        }
        setMeasuredDimension(
            if (widthMode == MeasureSpec.AT_MOST) CalendarUtils.dp2px(context, 360) else widthSize,
            heightSize
        )
    }
}
