/*
 * Draws each day cell of a week-strip calendar on the haibin WeekView. Each cell shows its day
 * number, or "今" for today, raised by a sixth of the cell height. The selected day gets a filled
 * circle behind it, and days with a scheme get a small gray dot near the bottom. The circle radius
 * is recomputed in onPreviewHook from the cell size.
 */
package com.torletec.zhuozan.dadaabcstudent.common.widget.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.widget.DensityUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekView

class CalendarWeekView(context: Context) : WeekView(context) {

    private var radius: Float = 0f
    private val pointPaint: Paint = Paint()
    private var upperOffset = 0f
    private var padding: Int = 0
    private var radio: Float = 0f
    private var pointRadius: Float = 0f

    init {
        upperOffset = DensityUtils.dpToPx(context, 3).toFloat()
        padding = DensityUtils.dpToPx(context, 4)
        radio = DensityUtils.dpToPxFloat(context, 7f)

        pointPaint.isAntiAlias = true
        pointPaint.style = Paint.Style.FILL
        pointPaint.textAlign = Paint.Align.CENTER
        pointPaint.color = ContextCompat.getColor(context, R.color.common_colorPrimary)
        pointRadius = DensityUtils.dpToPxFloat(context, 2f)
        mOtherMonthTextPaint.isFakeBoldText = false
        mCurMonthTextPaint.isFakeBoldText = false
        mCurDayTextPaint.isFakeBoldText = false
        mSchemeTextPaint.isFakeBoldText = false

        upperOffset = measureBaselineOffset(mCurDayTextPaint)

    }

    /**
     * Gives the distance from the glyph box's vertical center to the baseline, e.g. top -20 and
     * bottom 5 give 12.5 - 5 = 7.5; onDrawSelected lifts the circle by this amount.
     */
    private fun measureBaselineOffset(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        return (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
    }

    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean, isSelected: Boolean) {
        val textX = x + mItemWidth / 2
        // Integer division, so a 62px cell gives -10, moving the text up.
        val offsetY = -mItemHeight / 6

        if (isSelected) {
            val selectText = getDayLabel(calendar)
            canvas.drawText(selectText, textX.toFloat(), mTextBaseLine + offsetY, mSelectTextPaint)
        } else if (calendar.timeInMillis < System.currentTimeMillis()) {
            canvas.drawText(getDayLabel(calendar), textX.toFloat(), mTextBaseLine + offsetY, mOtherMonthTextPaint)
        } else {
            val paintToUse = when {
                calendar.isCurrentDay -> mCurDayTextPaint
                calendar.isCurrentMonth -> mCurMonthTextPaint
                else -> mOtherMonthTextPaint
            }
            canvas.drawText(getDayLabel(calendar), textX.toFloat(), mTextBaseLine + offsetY, paintToUse)
        }
    }

    private fun getDayLabel(calendar: Calendar) = if (calendar.isCurrentDay) "今" else calendar.day.toString()

    override fun onPreviewHook() {
        // Four elevenths of the smaller cell side, e.g. 55x66 gives 20.
        radius = Math.min(mItemWidth, mItemHeight) / 11f * 4
    }

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean): Boolean {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f - upperOffset, radius, mSelectedPaint)
        return true
    }


    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int) {
        // Resets the color on each call, replacing the primary color set in init.
        pointPaint.color = ContextCompat.getColor(context, R.color.common_dada_gray_3)
        // Placed padding pixels above the cell's bottom edge.
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - padding * 1f, pointRadius, pointPaint) //绘制小点
    }

}
