/*
 * Reads the year, month and day of a millisecond instant through a Calendar in the default time
 * zone.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.data

import java.util.Calendar

/**
 * A date bound of the picker; month() is 1-based.
 */
class DateLimit(millis: Long) {
    private val calendar = Calendar.getInstance().apply { timeInMillis = millis }

    fun year() = calendar.get(Calendar.YEAR)

    /**
     * Calendar.MONTH counts from 0, so January gives 0 and month() returns 1.
     */
    fun month() = calendar.get(Calendar.MONTH) + 1

    fun day() = calendar.get(Calendar.DAY_OF_MONTH)
}
