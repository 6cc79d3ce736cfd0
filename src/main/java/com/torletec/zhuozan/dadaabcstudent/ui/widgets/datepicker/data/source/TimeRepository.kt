/*
 * Answers bound questions for the date wheels by comparing a year, or a year and month, with the
 * config's min and max dates. It reads these again on every call, so later setMinDate or
 * setMaxDate changes take effect.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.data.source

import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.config.ScrollerConfig
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.data.DateLimit
import java.util.Calendar

/**
 * The years, months (1-based) and days the wheels may show between the config's bounds.
 */
class TimeRepository(private val config: ScrollerConfig) {

    private val min get() = config.minDate
    private val max get() = config.maxDate

    /** The date first shown: the upper bound. */
    fun dateLimit(): DateLimit = max

    fun minYear() = min.year()

    fun maxYear() = max.year()

    fun isMinYear(year: Int) = year == min.year()

    fun isMaxYear(year: Int) = year == max.year()

    fun isMinMonth(year: Int, month: Int) = isMinYear(year) && month == min.month()

    fun isMaxMonth(year: Int, month: Int) = isMaxYear(year) && month == max.month()

    /**
     * Only the boundary year is trimmed: with min 2020-05-10, minMonth(2020) is 5, minDay(2020, 5)
     * is 10 and minDay(2020, 6) is 1.
     */
    fun minMonth(year: Int) = if (isMinYear(year)) min.month() else 1

    fun maxMonth(year: Int) = if (isMaxYear(year)) max.month() else 12

    fun minDay(year: Int, month: Int) = if (isMinMonth(year, month)) min.day() else 1

    fun maxDay(year: Int, month: Int): Int {
        if (isMaxMonth(year, month)) return max.day()
        val calendar = Calendar.getInstance()
        // clear drops the current time fields so the date is exactly day 1; the month argument is
        // 1-based, hence month - 1, and (2024, 2) gives 29.
        calendar.clear()
        calendar.set(year, month - 1, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }
}
