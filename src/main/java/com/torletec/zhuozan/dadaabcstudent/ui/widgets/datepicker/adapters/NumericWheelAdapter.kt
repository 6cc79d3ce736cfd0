/*
 * Maps wheel indexes to numbers counted from minValue: index i shows minValue + i, formatted and
 * then suffixed.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.adapters

import android.content.Context
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.config.ScrollerConfig
import com.torletec.zhuozan.widget.datepicker.adapters.AbstractWheelTextAdapter

/**
 * Wheel texts for the numbers minValue..maxValue, each formatted with format and followed by unit.
 */
class NumericWheelAdapter(context: Context, private val minValue: Int, private val maxValue: Int,
                          private val format: String?, private val unit: String?) : AbstractWheelTextAdapter(context) {

    private var config: ScrollerConfig? = null

    fun setConfig(config: ScrollerConfig) {
        this.config = config
    }

    override val itemsCount: Int
        get() = maxValue - minValue + 1

    val itemCount: Int
        get() = itemsCount

    override fun getItemText(index: Int): CharSequence? {
        // Indexes outside 0..itemsCount-1 give null. With min 1, max 12, format %02d and unit 月,
        // index 0 gives 01月 and index 11 gives 12月.
        if (index < 0 || index >= itemsCount) return null
        val value = minValue + index
        val text = if (format != null) String.format(format, value) else value.toString()
        return if (unit != null) text + unit else text
    }
}
