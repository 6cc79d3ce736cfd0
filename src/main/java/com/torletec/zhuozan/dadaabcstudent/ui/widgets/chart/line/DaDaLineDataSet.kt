/*
 * Passes the entries and label unchanged to LineDataSet and adds no members of its own.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet

class DaDaLineDataSet(entries: List<Entry>, label: String) : LineDataSet(entries, label)
