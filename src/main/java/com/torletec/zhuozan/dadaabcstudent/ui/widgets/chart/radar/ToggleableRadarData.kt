/*
 * Marks every given data set visible or hidden after RadarData's constructor runs, which changes
 * the passed set objects themselves.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.radar

import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet

/**
 * 雷达图数据：visible 为 false 时只画网格，不画数据
 */
class ToggleableRadarData(dataSets: List<IRadarDataSet>, visible: Boolean = true) : RadarData(dataSets) {

    init {
        dataSets.forEach { it.isVisible = visible }
    }
}
