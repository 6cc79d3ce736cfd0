/*
 * Marker shown for a tapped line chart point. refreshContent writes the selected value of each
 * named data set into three text views and picks the side for the marker; draw then places it
 * beside the touch point and centred vertically on the chart. isLeft carries the side from
 * refreshContent to draw, so refreshContent must run first.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.text.TextUtils
import com.torletec.zhuozan.dadaabcstudent.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import kotlinx.android.synthetic.main.view_line_chart_marker.view.*
import java.text.DecimalFormat

/**
 * 折线图 点击显示出来的value，这里稍微改造下,修改为自己的需要
 * Custom implementation of the MarkerView.
 *
 */
@SuppressLint("ViewConstructor")
class LineMarkerView(context: Context) :
    MarkerView(context, R.layout.view_line_chart_marker) {

    /**
     * When true, the marker extends to the right of the touch point.
     */
    private var isLeft = true
    /**
     * Prints no fraction digits, for example 87.6 becomes "88".
     */
    private val format = DecimalFormat(
        "###0"
    )

    /**
     * Loaded once on first use. Indices 0, 1 and 2 map to formalCourse, minorCourse and
     * evaluationCourse.
     */
    private val labels by lazy(LazyThreadSafetyMode.NONE) { resources.getStringArray(R.array.lineLabels) }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry, highlight: Highlight?) {

        // An entry at x 0 or 1.5 puts the marker to the right; x 2 and above put it to the left.
        isLeft = e.x < 2F
        var text: String
        val cache = chartView.data
        labels.forEach { label ->
            (cache.getDataSetByLabel(label, true)).also { dataSet ->
                val entryCount = dataSet.entryCount
                for (i in 0 until entryCount) {
                    val entry = dataSet.getEntryForIndex(i)
                    // Only the first selected DaDaLineEntry in each data set is shown. The break
                    // ends the scan of this set only, and the forEach moves on to the next label.
                    if (entry is DaDaLineEntry && entry.isSelected) { // 只显示点击的
                        text = "$label ${format.format(entry.y)}"
                        when (label) {
                            // Text is assigned only when it differs from what the view already
                            // shows.
                            labels[0] -> if (!TextUtils.equals(text, formalCourse.text)) formalCourse.text = text
                            labels[1] -> if (!TextUtils.equals(text, minorCourse.text)) minorCourse.text = text
                            labels[2] -> if (!TextUtils.equals(text, evaluationCourse.text)) evaluationCourse.text = text
                        }
                        break
                    }
                }
            }
        }
        super.refreshContent(e, highlight)
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        // On the right the marker starts at posX; on the left it is shifted by its full width so
        // that it ends at posX.
        val x = if (isLeft) posX + 0 else posX - (width + 0)
        val chart = chartView
        translationX = x
        // For other chart types translationY is left at its previous value.
        if (chart is DaDaLineChart) {
            // 垂直方向上居中于图表
            translationY =
                chart.getCenterY() - height * 0.5f
        }
    }
}
