/*
 * Overrides the line renderer's extras step so each selected DaDaLineEntry in a visible data set
 * is marked by a white disc with a ring in the set's colour. super is not called, so the base
 * renderer's own extras drawing does not run.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 折线渲染：被点选的点画成空心大圆
 */
class DaDaLineChartRenderer(chart: LineDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    LineChartRenderer(chart, animator, viewPortHandler) {

    private val ringRadius = Utils.convertDpToPixel(5f)
    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun drawExtras(c: Canvas) {
        for (set in mChart.lineData.dataSets) {
            if (!set.isVisible) continue
            val points = transformedPoints(set)
            // points holds x,y pairs, so entry i sits at indexes 2i and 2i+1, and there are half
            // as many entries as numbers.
            for (i in 0 until points.size / 2) {
                val entry = set.getEntryForIndex(i)
                if (entry is DaDaLineEntry && entry.isSelected) {
                    // The single paint is reset before each circle: the white fill covers the line
                    // inside, then a 2dp stroke on the same 5dp radius draws the ring.
                    ringPaint.style = Paint.Style.FILL
                    ringPaint.color = Color.WHITE
                    c.drawCircle(points[i * 2], points[i * 2 + 1], ringRadius, ringPaint)
                    ringPaint.style = Paint.Style.STROKE
                    ringPaint.strokeWidth = Utils.convertDpToPixel(2f)
                    ringPaint.color = set.color
                    c.drawCircle(points[i * 2], points[i * 2 + 1], ringRadius, ringPaint)
                }
            }
        }
    }
}
