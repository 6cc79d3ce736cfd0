/*
 * Draws the Y axis labels and horizontal grid lines of a line chart, on top of the charting
 * library's Y axis renderer. drawYLabels paints the normal tick labels, then adds the yLabel title
 * above the topmost drawn label. renderGridLines draws every grid line except the first and stores
 * the middle line's coordinates in cententPosition for other code to read.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Y 轴渲染：在最上方刻度之上额外绘制 Y 轴标题，并记录中间网格线的位置
 */
class DaDaYAxisRenderer(
    viewPortHandler: ViewPortHandler, yAxis: YAxis,
    trans: Transformer,
    private val yLabel: String,
    private val labelSpace: Float = Utils.convertDpToPixel(8f)
) :
    YAxisRenderer(viewPortHandler, yAxis, trans) {

    /**
     * Measured once at construction, so later changes to the label paint's text size are not
     * reflected here.
     */
    private var textHeight = Utils.calcTextHeight(mAxisLabelPaint, "A")
    /**
     * Width of a two-digit label, used to shift the centred title left by half a label width.
     */
    private var textWidth = Utils.calcTextWidth(mAxisLabelPaint, "20")
    /**
     * Pixel x,y of the middle grid line; it stays at zeros until renderGridLines has run and found
     * a match.
     */
    var cententPosition = FloatArray(2)
    override fun drawYLabels(
        c: Canvas,
        fixedPosition: Float,
        positions: FloatArray,
        offset: Float
    ) {
        // With 5 entries and both end labels enabled, indices 0 to 4 are drawn; disabling either
        // end drops that index.
        var from = if (mYAxis.isDrawBottomYLabelEntryEnabled) 0 else 1
        val to = if (mYAxis.isDrawTopYLabelEntryEnabled) mYAxis.mEntryCount else (mYAxis.mEntryCount - 1)
        while (from < to) {
            val text = mYAxis.getFormattedLabel(from)
            // Positions hold interleaved x,y pairs, so the y of entry n is at 2n+1.
            c.drawText(text, fixedPosition, positions[from * 2 + 1] + offset, mAxisLabelPaint)
            from++
        }


        //压科目Y轴上文字
        mAxisLabelPaint.textAlign = Paint.Align.CENTER
        // The title sits above the last drawn label's y, raised by labelSpace plus one text
        // height; the CENTER alignment stays on the shared paint for any later drawing.
        c.drawText(yLabel, fixedPosition- (textWidth * 0.5f),  positions[2*(to-1)+1]- labelSpace- textHeight, mAxisLabelPaint)
    }

    override fun renderGridLines(c: Canvas) {
        if (!mYAxis.isEnabled) return
        if (mYAxis.isDrawGridLinesEnabled) {
            // Saving before clipping lets restoreToCount drop the clip, so the zero line below is
            // drawn unclipped.
            val clipRestoreCount = c.save()
            c.clipRect(gridClippingRect)
            val positions = transformedPositions

            mGridPaint.color = mYAxis.gridColor
            mGridPaint.strokeWidth = mYAxis.gridLineWidth
            mGridPaint.pathEffect = mYAxis.gridDashPathEffect

            val gridLinePath = mRenderGridLinesPath
            gridLinePath.reset()
            // Starting at 2 skips the pair for entry 0, so that entry gets no grid line.
            var i = 2
            // draw the horizontal grid lines
            while (i < positions.size) {
                // draw a path because lines don't support dashing on lower android versions
                if (i == positions.size / 2 - 1) {
                    // This only matches when the entry count is odd. With 5 entries the size is 10
                    // and the target is 4, which is entry 2; with 4 entries the target 3 is odd
                    // and is never reached.
                    cententPosition[0] = positions[i]
                    cententPosition[1] = positions[i + 1]
                }
                // The path is rebuilt for each line and then reset, so lines do not accumulate in
                // one path.
                c.drawPath(linePath(gridLinePath, i, positions), mGridPaint)
                gridLinePath.reset()
                i += 2
            }
            c.restoreToCount(clipRestoreCount)
        }
        if (mYAxis.isDrawZeroLineEnabled) {
            drawZeroLine(c)
        }
    }
}
