/*
 * Draws a line chart on MPAndroidChart's BarLineChartBase with custom line, Y-axis and X-axis
 * renderers and a fixed style: a left axis from 0 to 20, labels on a bottom X axis, no right axis
 * and no zooming. The chart listens to its own value selection and sets the selected flag on each
 * DaDaLineEntry that shares the tapped x. onDraw follows the base drawing order but lets drawData
 * switch off the lines, highlights and extras. drawMarkers adds the marker as a child view and
 * hides it when nothing is highlighted.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.widget.DensityUtils
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.Utils

class DaDaLineChart @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0)
    : BarLineChartBase<LineData>(context, attrs, defStyleAttr),
        LineDataProvider, OnChartValueSelectedListener {

    /**
     * When false, onDraw skips the data lines, highlights and extras, but axes, grid lines, limit
     * lines, labels, values and markers are still drawn.
     */
    var drawData = true

    /**
     * This block runs after the superclass constructor, which in MPAndroidChart calls init(). The
     * custom renderers therefore already exist when setupView measures text with their paints.
     */
    init {
        setupView(context)
    }

    /**
     * Replaces the default renderers once the base setup is done. Both axis renderers share the
     * left axis transformer, and each is given a label string from resources.
     */
    override fun init() {
        super.init()

        mRenderer = DaDaLineChartRenderer(this, mAnimator, mViewPortHandler)

        mAxisRendererLeft = DaDaYAxisRenderer(
                viewPortHandler,
                mAxisLeft,
                mLeftAxisTransformer,
                resources.getString(R.string.line_y_axis))

        mXAxisRenderer = DaDaXAxisRenderer(
                viewPortHandler,
                mXAxis,
                mLeftAxisTransformer,
                resources.getString(R.string.line_x_axis))
    }

    /**
     * Clears the flag on every DaDaLineEntry in every data set. Entries of other types are left
     * alone.
     */
    override fun onNothingSelected() {

        val dataSetCount = data.dataSetCount

        for (index in 0 until dataSetCount) {
            val iset = lineData.getDataSetByIndex(index)
            val entryCount = iset.entryCount

            for (i in 0 until entryCount) {
                val entry = iset.getEntryForIndex(i)
                if (entry is DaDaLineEntry) {
                    entry.selected = false
                }
            }
        }
    }

    /**
     * Matching is by x only. If two data sets both have an entry at x = 3, tapping either one
     * selects both, and every other DaDaLineEntry is reset to false.
     */
    override fun onValueSelected(e: Entry, h: Highlight) {
        val dataSetCount = data.dataSetCount

        for (index in 0 until dataSetCount) {
            val iset = lineData.getDataSetByIndex(index)
            val entryCount = iset.entryCount

            for (i in 0 until entryCount) {
                val entry = iset.getEntryForIndex(i)
                if (entry is DaDaLineEntry) {
                    entry.selected = entry.x == e.x
                }
            }
        }
    }

    override fun setData(data: LineData?) {
        super.setData(data)

        // Drops any highlight from the previous data, so no marker is drawn for an index that may
        // not exist in the new data sets.
        mIndicesToHighlight = null
    }

    private fun setupView(context: Context) {

        val grayColor = DensityUtils.getColor(context, R.color.dada_gray_3)

        this.setOnChartValueSelectedListener(this)

        val textWidth = Utils.calcTextWidth(mXAxisRenderer.paintAxisLine, resources.getString(R.string.line_x_axis))
        val textHeight = Utils.calcTextHeight(mAxisRendererLeft.paintAxisLine, resources.getString(R.string.line_y_axis))

        val offset: Float = Utils.calcTextWidth(mAxisRendererLeft.paintAxisLine, resources.getString(R.string.line_y_axis)) * 0.5f - 28f

        // Top room is the Y label's height plus 20, and right room is the X label's width plus 5,
        // so both axis labels fit outside the plot area.
        this.setExtraOffsets(if (offset > 0) offset else 0f, textHeight + 20f, textWidth + 5f, 16f)

        this.description.isEnabled = false
        this.setScaleEnabled(false)
        this.setDrawGridBackground(false)
        this.setPinchZoom(false)

        /**视图左边坐标轴样式**/
        val leftYAxis = this.axisLeft

        leftYAxis.removeAllLimitLines()
        leftYAxis.textSize = 10f
        leftYAxis.textColor = grayColor

        // The fixed 0–20 range and the forced count of 5 labels give evenly spaced labels at 0, 5,
        // 10, 15 and 20, whatever the data holds.
        leftYAxis.axisMaximum = 20f
        leftYAxis.axisMinimum = 0f

        leftYAxis.spaceBottom = 0f
        leftYAxis.spaceTop = 0f
        leftYAxis.xOffset = 8f
        leftYAxis.setLabelCount(5, true)
        leftYAxis.setDrawTopYLabelEntry(true)

        // Horizontal grid lines are dashed, with 10 units drawn and then 10 skipped, starting at
        // phase 0.
        leftYAxis.enableGridDashedLine(10f, 10f, 0f)
        leftYAxis.setDrawZeroLine(false)
        leftYAxis.setDrawAxisLine(false)

        /**视图坐标x轴样式**/
        val xAxis = this.xAxis
        xAxis.position
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textSize = 10f
        xAxis.yOffset = 8f
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)
        xAxis.textColor = grayColor
        // Forces exactly 4 X labels, spread evenly from the axis minimum to its maximum.
        xAxis.setLabelCount(4, true)

        /**视图右坐标轴样式**/
        val rightYAxis = this.axisRight
        rightYAxis.isEnabled = false

        val legend = this.legend

        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.form = Legend.LegendForm.CIRCLE
        legend.xEntrySpace = 24f
        legend.setDrawInside(false)
        legend.isEnabled = false

        // The marker needs the chart reference to position itself. drawMarkers attaches it as a
        // child view.
        val marker = LineMarkerView(context)
        marker.chartView = this

        this.marker = marker
    }

    /**
     * Mirrors the base chart's draw order: compute axes, axis lines, grid, limit lines behind
     * data, data, highlights, extras, limit lines in front, labels, values, then markers. Without
     * data, the base implementation draws its empty state.
     */
    override fun onDraw(canvas: Canvas) {
        if (mData == null) {
            super.onDraw(canvas)
            return
        }

        if (mAutoScaleMinMaxEnabled) autoScale()

        if (mAxisLeft.isEnabled)
            mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, mAxisLeft.isInverted)
        if (mAxisRight.isEnabled)
            mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, mAxisRight.isInverted)
        if (mXAxis.isEnabled)
            mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false)

        mXAxisRenderer.renderAxisLine(canvas)
        mAxisRendererLeft.renderAxisLine(canvas)
        mAxisRendererRight.renderAxisLine(canvas)

        //画中间水平的虚线
        mXAxisRenderer.renderGridLines(canvas)
        mAxisRendererLeft.renderGridLines(canvas)
        mAxisRendererRight.renderGridLines(canvas)

        if (mXAxis.isEnabled && mXAxis.isDrawLimitLinesBehindDataEnabled)
            mXAxisRenderer.renderLimitLines(canvas)
        if (mAxisLeft.isEnabled && mAxisLeft.isDrawLimitLinesBehindDataEnabled)
            mAxisRendererLeft.renderLimitLines(canvas)
        if (mAxisRight.isEnabled && mAxisRight.isDrawLimitLinesBehindDataEnabled)
            mAxisRendererRight.renderLimitLines(canvas)

        if (drawData) {
            mRenderer.drawData(canvas)
        }

        if (valuesToHighlight() && drawData)
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight)

        if (drawData)
            mRenderer.drawExtras(canvas)

        if (mXAxis.isEnabled && !mXAxis.isDrawLimitLinesBehindDataEnabled)
            mXAxisRenderer.renderLimitLines(canvas)
        if (mAxisLeft.isEnabled && !mAxisLeft.isDrawLimitLinesBehindDataEnabled)
            mAxisRendererLeft.renderLimitLines(canvas)
        if (mAxisRight.isEnabled && !mAxisRight.isDrawLimitLinesBehindDataEnabled)
            mAxisRendererRight.renderLimitLines(canvas)

        mXAxisRenderer.renderAxisLabels(canvas)
        mAxisRendererLeft.renderAxisLabels(canvas)
        mAxisRendererRight.renderAxisLabels(canvas)

        // Not gated by drawData, so value text still appears while the lines are hidden.
        mRenderer.drawValues(canvas)

        drawMarkers(canvas)
    }

    override fun getLineData(): LineData {
        return mData as LineData
    }

    override fun onDetachedFromWindow() {
        // releases the bitmap held by the renderer
        if (mRenderer != null && mRenderer is LineChartRenderer) {
            (mRenderer as LineChartRenderer).releaseBitmap()
        }
        super.onDetachedFromWindow()
    }

    override fun drawMarkers(canvas: Canvas?) {
        // The marker is shown or hidden as a View, so a marker from an earlier highlight
        // disappears once the highlights are cleared.
        if (mMarker == null || !isDrawMarkersEnabled || !valuesToHighlight())
            (mMarker as? View)?.visibility = View.GONE
        else {
            for (i in mIndicesToHighlight.indices) {
                val highlight = mIndicesToHighlight[i]
                val set = mData.getDataSetByIndex(highlight.dataSetIndex)
                val e = mData.getEntryForHighlight(mIndicesToHighlight[i])
                val entryIndex = set.getEntryIndex(e)
                // Hides the marker for entries the X animation has not yet reached. With 10
                // entries and phaseX 0.5, any entry index above 5 is hidden.
                if (e == null || entryIndex > set.entryCount.toFloat() * mAnimator.phaseX) {
                    (mMarker as View).visibility = View.GONE
                    continue
                }
                (mMarker as View).visibility = View.VISIBLE
                val pos = getMarkerPosition(highlight)

                // check bounds
                if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue

                // Adds the marker as a child only once, so repeated draws do not add duplicate
                // views.
                if (indexOfChild(mMarker as View) == -1) {
                    addView(mMarker as View)
                }

                mMarker!!.refreshContent(e, highlight)

                // draw the marker
                mMarker!!.draw(canvas, pos[0], pos[1])
            }

        }
    }

    /**
     * Requires the left axis renderer to be the DaDaYAxisRenderer installed in init(). Returns the
     * second element of its cententPosition.
     */
    fun getCenterY(): Float {
        val yAxisRenderer = mAxisRendererLeft
        return (yAxisRenderer as DaDaYAxisRenderer).cententPosition[1]
    }

}
