/*
 * Draws each day cell of a month grid for a CalendarView MonthView. A large faint month number
 * sits behind the current month, each day number (or "今" for today) is raised by a sixth of the
 * cell height, a filled circle marks the selected day, and a small dot marks days with a scheme.
 * init builds the paints and derives vertical offsets from their font metrics. onPreviewHook sizes
 * the selection circle from the cell dimensions before drawing. getItems reads the parent's item
 * list through reflection.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.widget.DensityUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

class CalendarMonthView(context: Context) : MonthView(context) {
    /**
     * 圆点的画笔
     */
    private val pointPaint = Paint()

    /**
     * 圆点的padding值
     */
    private var padding: Int = 0

    /**
     * 圆点的半径
     */
    private var pointRadius: Float = 0f

    /**
     * 背景文本的画笔
     */
    private val bgTextPaint: Paint

    /**
     * 背景文字的垂直偏移值
     */
    private var upperOffset: Float = 0f

    /**
     * 与日期文字水平中心点的偏移值
     */
    private var distance: Float = 0f

    /**
     * 活动中心圆对应的半径
     */
    private var radius: Float = 0f

    private var radio = DensityUtils.dpToPx(getContext(), 7.0f)


    init {
        distance = DensityUtils.dpToPxInt(context, 3).toFloat()
        bgTextPaint = Paint()
        padding = DensityUtils.dpToPxInt(context, 4)

        pointPaint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, R.color.common_colorPrimary)
        }
        bgTextPaint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, R.color.common_dada_red_12)
            // Very large, because the month number fills the view behind the grid.
            textSize = DensityUtils.spToPx(context, 130f)
            typeface = Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")
        }

        pointRadius = DensityUtils.dpToPx(context, 2.0f)

        mOtherMonthTextPaint.isFakeBoldText = false
        mCurMonthTextPaint.isFakeBoldText = false
        mCurDayTextPaint.isFakeBoldText = false
        mSchemeTextPaint.isFakeBoldText = false
        bgTextPaint.isFakeBoldText = false

        // This must come after textSize is set, since the offset depends on that paint's metrics.
        upperOffset = textBaseline(bgTextPaint)
        // Used in onDrawSelected to lift the circle toward the raised day text.
        distance = textBaseline(mCurDayTextPaint)
    }


    override fun onDrawText(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean,
        isSelected: Boolean
    ) {
        val cx = x + mItemWidth / 2
        // For example, with a 60px cell the text baseline moves up by 10px.
        val top = y - mItemHeight / 6

        if (calendar.isCurrentMonth) {
            // This call runs once per current-month cell, but every call draws the same number at
            // the same view-centre spot.
            canvas.drawText(
                calendar.month.toString(),
                width / 2.0f,
                height / 2.0f + upperOffset,
                bgTextPaint
            )
        }

        if (isSelected) {
            canvas.drawText(
                getDrawDay(calendar),
                cx.toFloat(),
                mTextBaseLine + top,
                mSelectTextPaint
            )
        } else {
            canvas.drawText(
                getDrawDay(calendar),
                cx.toFloat(),
                mTextBaseLine + top,
                when {
                    // Today is checked first, so its paint wins over the current-month paint.
                    calendar.isCurrentDay -> mCurDayTextPaint
                    calendar.isCurrentMonth -> mCurMonthTextPaint
                    else -> mOtherMonthTextPaint
                }
            )
        }
    }

    private fun getDrawDay(calendar: Calendar) =
        if (calendar.isCurrentDay) "今" else calendar.day.toString()

    /**
     * 计算文字垂直居中所需的偏移值
     */
    private fun textBaseline(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        // This is the offset from a vertical centre down to the baseline. For example, with top
        // -40 and bottom 10, the result is 50/2 - 10 = 15, so a baseline 15px below the centre
        // centres the glyph box.
        return (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
    }

    override fun onPreviewHook() {
        /** 中心活动区对应的半径 */
        radius = Math.min(mItemWidth, mItemHeight) / 11f * 4
    }

    override fun onDrawSelected(
        canvas: Canvas,
        calendar: Calendar,
        x: Int,
        y: Int,
        hasScheme: Boolean
    ): Boolean {
        canvas.drawCircle(
            x + mItemWidth / 2f, y + mItemHeight / 2f - distance, radius, mSelectedPaint
        )
        return true
    }

    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        // The colour is reset on every call, so dots are always gray rather than the primary
        // colour set in init.
        pointPaint.color = ContextCompat.getColor(context, R.color.common_dada_gray_3)

        canvas.drawCircle(
            x + mItemWidth / 2f, y + mItemHeight - padding.toFloat() * 1, pointRadius, pointPaint
        )
    }

    /**
     * getDeclaredField only sees fields of the exact class, so the loop climbs superclasses until
     * one declares mItems. It returns null if none does or if the value is not a List.
     */
    fun getItems(): List<Calendar>? {
        var clazz: Class<*> = this.javaClass
        while (clazz != Any::class.java) {
            try {
                val field = clazz.getDeclaredField("mItems")
                field.isAccessible = true
                return field.get(this) as? List<Calendar>
            } catch (e: Exception) {
                // Any failure, whether a missing field or denied access, moves the search one
                // level up.
                clazz = clazz.superclass
            }

        }
        return null
    }
}
