/*
 * Shows a titled card of class history. bindData makes the card visible and sets the title and a
 * two-part reminder text. It then turns the history list into three line series on the inflated
 * chart. Each list item supplies one x position, one value per series and one axis label. The
 * largest value sets the left-axis ceiling and decides whether data and markers are drawn. Series
 * colour and legend label are both picked by index 0–2, so the colour array, the label array and
 * the assembleData calls must stay in the same order.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterClassHistory
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line.DaDaLineChart
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line.DaDaLineDataSet
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.chart.line.DaDaLineEntry
import com.torletec.zhuozan.widget.DensityUtils
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlinx.android.synthetic.main.layout_learnning_history_course.view.*

/**
 * 学习中心-历史课程统计
 */
class LearningCenterHistoryOfClassView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LearningCenterHeadLayout(context, attrs, defStyleAttr) {

    // Created lazily without synchronization and read only by assembleData; entries 0, 1 and 2
    // colour the formal, minor and evaluation lines.
    private val mColors by lazy(LazyThreadSafetyMode.NONE) {
        intArrayOf(DensityUtils.getColor(context, R.color.colorPrimary),
                DensityUtils.getColor(context, R.color.dada_blue_7),
                DensityUtils.getColor(context, R.color.dada_yellow_5))
    }
    private val hightColor = DensityUtils.getColor(context, R.color.dada_gray_1)
    private val lineLabels = resources.getStringArray(R.array.lineLabels)

    init {
        // The inflated children, including chartLine and dadaSuggest, must exist before bindData
        // looks them up.
        LayoutInflater.from(context).inflate(R.layout.layout_learnning_history_course, this)
    }

    // Can be called again with new history, because the chart data, x formatter and axis ceiling
    // are all replaced on each call.
    fun bindData(classHistory: LearningCenterClassHistory) {
        setupView(classHistory)
        prepareLineData(classHistory)
    }

    private fun setupView(history: LearningCenterClassHistory) {
        visibility = VISIBLE
        setTitle(history.title)
        val suggestView: AppCompatTextView = findViewById(R.id.dadaSuggest)
        // The bold part is coloured dada_black_1 and the plain part keeps the view's style;
        // nothing shows until commit applies both.
        SpannableStringTransaction(suggestView)
                .appendText(history.data.remindMessageBold, SpannableStringTransaction.createColorSpan(DensityUtils.getColor(context, R.color.dada_black_1)))
                .appendText(history.data.remindMessage)
                .commit()
    }

    private fun prepareLineData(history: LearningCenterClassHistory) {
        val formalLesson = ArrayList<Entry>(4)
        val minorLesson = ArrayList<Entry>(4)
        val evalutionLesson = ArrayList<Entry>(4)
        val xLabelList = ArrayList<String>(4)
        // Holds, for each point, the largest of its three counts; slots never filled stay 0, so
        // they cannot raise the maximum.
        val nums = FloatArray(4)
        var max = 20f
        history.data.list.forEachIndexed { index, item ->
            var maxItem = item.formalLessons
            if (item.minorLessons > maxItem) {
                maxItem = item.minorLessons
            }
            if (item.evalutionLessons > maxItem) {
                maxItem = item.evalutionLessons
            }
            nums[index] = maxItem
            formalLesson.add(DaDaLineEntry(index.toFloat(), item.formalLessons))
            minorLesson.add(DaDaLineEntry(index.toFloat(), item.minorLessons))
            evalutionLesson.add(DaDaLineEntry(index.toFloat(), item.evalutionLessons))
            xLabelList.add(item.time)
        }
        nums.sort()
        val maxNum = nums.max()
        // Null or zero means no count is above zero, so the chart hides its data and markers and
        // keeps a ceiling of 20.
        if (maxNum != null && maxNum != 0f) {
            chartLine.drawData = true
            chartLine.setDrawMarkers(true)
            // The ceiling snaps to a fixed step: a peak of 25 gives 40, exactly 20 gives 20, and
            // 41 gives 60.
            max = if (maxNum > 40f) {
                60f
            } else if (maxNum > 20f) {
                40f
            } else {
                20f
            }
            chartLine.axisLeft.axisMaximum = max
        } else {
            chartLine.drawData = false
            chartLine.setDrawMarkers(false)
            chartLine.axisLeft.axisMaximum = 20f
        }
        val lineDataSets = ArrayList<ILineDataSet>()
        lineDataSets.add(assembleData(0, formalLesson))
        lineDataSets.add(assembleData(1, minorLesson))
        lineDataSets.add(assembleData(2, evalutionLesson))
        val data = LineData(lineDataSets)
        // Maps an x value back to the time label of the item at that index; the modulo wraps
        // larger indexes, so value 5 with four labels shows label 1.
        chartLine.xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                if (xLabelList.isEmpty()) return ""
                val index = value.toInt() % xLabelList.size
                val result = xLabelList[index]
                return result
            }
        }
        // Redraws with the new data, formatter and axis ceiling together.
        chartLine.data = data
        chartLine.invalidate()
    }

    // The same index picks the legend text from lineLabels and the colour from mColors, so it must
    // be 0, 1 or 2; point values are hidden and highlights use the shared gray.
    private fun assembleData(index: Int, courses: ArrayList<Entry>): DaDaLineDataSet {
        val dataSet = DaDaLineDataSet(courses, lineLabels[index])
        dataSet.run {
            highLightColor = hightColor
            color = mColors[index]
            lineWidth = 1f
            setCircleColor(mColors[index])
            setDrawValues(false)
        }
        return dataSet
    }
}
