/*
 * A chart Entry with a selection flag, which DaDaLineChartRenderer reads to ring the point.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line

import com.github.mikephil.charting.data.Entry

/**
 * 折线图的点：记录是否被点选
 */
class DaDaLineEntry(x: Float, y: Float) : Entry(x, y) {

    var selected = false

    val isSelected: Boolean
        get() = selected
}
