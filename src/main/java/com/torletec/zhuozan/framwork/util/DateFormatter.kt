/*
 * Date helpers built on SimpleDateFormat and Calendar in the default locale and time zone; the is*
 * checks compare calendar fields of the current time and of the timestamp.
 */
package com.torletec.zhuozan.framwork.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Formats times and tells where a time lies relative to today (device time zone).
 */
object DateFormatter {

    /**
     * A new SimpleDateFormat per call, because one instance must not be shared between threads.
     */
    fun format(millis: Long, pattern: String): String =
            SimpleDateFormat(pattern, Locale.getDefault()).format(millis)

    fun formatDate(millis: Long, pattern: String): String = format(millis, pattern)

    /** True when the time falls on the day `offset` days from today (-1 yesterday, 1 tomorrow). */
    fun isDayOffset(timestamp: Long, offset: Int): Boolean {
        // Calendar.add rolls over the year, e.g. offset -1 on 1 January gives 31 December of the
        // year before, which is why both YEAR and DAY_OF_YEAR are compared.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, offset) }
        val time = Calendar.getInstance().apply { timeInMillis = timestamp }
        return day.get(Calendar.YEAR) == time.get(Calendar.YEAR) &&
                day.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)
    }

    fun isTomorrow(timestamp: Long): Boolean = isDayOffset(timestamp, 1)

    /** True when the time falls in the current week (weeks start as the device's locale says). */
    fun isThisWeek(timestamp: Long): Boolean {
        val now = Calendar.getInstance()
        val time = Calendar.getInstance().apply { timeInMillis = timestamp }
        return now.get(Calendar.YEAR) == time.get(Calendar.YEAR) &&
                now.get(Calendar.WEEK_OF_YEAR) == time.get(Calendar.WEEK_OF_YEAR)
    }

    /**
     * True for any time in another calendar year, past or future.
     */
    fun isOtherYear(timestamp: Long): Boolean {
        val time = Calendar.getInstance().apply { timeInMillis = timestamp }
        return Calendar.getInstance().get(Calendar.YEAR) != time.get(Calendar.YEAR)
    }
}
