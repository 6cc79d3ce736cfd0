/*
 * Draws the normal X axis labels, then adds one more text, xLabel, just past the right edge of the
 * chart content.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * X 轴渲染：在 X 轴右端额外绘制 X 轴标题
 */
class DaDaXAxisRenderer(
    viewPortHandler: ViewPortHandler, xAxis: XAxis,
    trans: Transformer,
    private val xLabel: String
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun renderAxisLabels(c: Canvas) {
        super.renderAxisLabels(c)
        if (!mXAxis.isEnabled || !mXAxis.isDrawLabelsEnabled) return
        // The alignment is set after super, so the base labels of this pass keep their own
        // alignment; left alignment makes xLabel start 5dp past content right.
        mAxisLabelPaint.textAlign = Paint.Align.LEFT
        // The baseline is the content bottom plus the axis offset plus the height of one capital
        // letter, which puts the text below the content bottom.
        val y = mViewPortHandler.contentBottom() + mXAxis.yOffset + Utils.calcTextHeight(mAxisLabelPaint, "A")
        c.drawText(xLabel, mViewPortHandler.contentRight() + Utils.convertDpToPixel(5f), y, mAxisLabelPaint)
    }
}
