/*
 * Turns timestamps into localized date and time labels for display. The relative formatters build
 * a default pattern from a month string resource plus HH:mm, then test today, tomorrow, this week
 * and other year in that order, and the first match picks the label. formatPersonTime,
 * formatTimestamp and getWeekDay pass their input through toMillis, as isWithinScope does for its
 * target, so they accept seconds or milliseconds; the other formatters read the value as
 * milliseconds. Labels and weekday names come from resources read through CommonHelper.context.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

import android.text.format.DateFormat
import android.text.format.DateUtils
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.framwork.helper.AppEnvironment
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.util.DateFormatter
import java.util.Calendar
import java.util.Date

/**
 * 日期时间格式化
 */

/**
 * 获取相对时间描述格式，末尾附带星期---(今天/明天/本周/非本年/其他)
 */
fun formatRelativeTime(timestamp: Long): String {
    // This month pattern is the fallback used for this-week dates when isAcquired is false and for
    // dates that match no check.
    val timeFormat =
        String.format("%s %s", CommonHelper.context.getString(R.string.common_month), "HH:mm")
    val monthTime = DateFormatter.format(timestamp, timeFormat)
    // The calendar uses the AppEnvironment time zone only to find the day of week appended to
    // every label.
    val cal =
        Calendar.getInstance(AppEnvironment.getTimeZone())
    cal.time = Date(timestamp)
    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7, so index DAY_OF_WEEK - 1 needs an array of
    // at least seven names starting with Sunday.
    val weekDays = CommonHelper.context.resources.getStringArray(R.array.common_day_of_week)
    val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
    // The first true branch wins, so a timestamp that is both tomorrow and this week gets the
    // tomorrow label.
    return when {
        DateUtils.isToday(timestamp) -> String.format(
            "%s %s %s",
            CommonHelper.context.getString(R.string.common_today),
            DateFormat.format("HH:mm", timestamp),
            weekDays[dayOfWeek - 1]
        )
        DateFormatter.isTomorrow(timestamp) -> String.format(
            "%s %s %s",
            CommonHelper.context.getString(R.string.common_tomorrow),
            DateFormat.format("HH:mm", timestamp),
            weekDays[dayOfWeek - 1]
        )
        DateFormatter.isThisWeek(timestamp) -> {
            // Inside this week, isAcquired swaps the month date for the common_acquired label plus
            // the time.
            if (AppEnvironment.isAcquired())
                String.format(
                    "%s %s %s",
                    CommonHelper.context.getString(R.string.common_acquired),
                    DateFormat.format("HH:mm", timestamp),
                    weekDays[dayOfWeek - 1]
                )
            else
                String.format(
                    "%s %s",
                    monthTime,
                    weekDays[dayOfWeek - 1]
                )
        }
        // Only dates that are not today, not tomorrow and not this week reach the year pattern.
        DateFormatter.isOtherYear(timestamp) -> {
            val yearTimeFormat = String.format(
                "%s %s",
                CommonHelper.context.getString(R.string.common_year),
                "HH:mm"
            )
            val yearTime = DateFormatter.format(timestamp, yearTimeFormat)
            String.format(
                "%s %s",
                yearTime,
                weekDays[dayOfWeek - 1]
            )
        }
        else -> String.format(
            "%s %s",
            monthTime,
            weekDays[dayOfWeek - 1]
        )
    }
}

/**
 * 获取短时间描述格式---(今天/明天/本周/非本年/其他)
 */
fun formatShortDateTime(timestamp: Long): String {
    val timeFormat =
        String.format("%s %s", CommonHelper.context.getString(R.string.common_month), "HH:mm")
    // The month pattern stays as the result for this-week dates when isAcquired is false and for
    // dates that fit no branch; unlike formatRelativeTime, no weekday is added.
    var shortDateTime: String = DateFormatter.format(timestamp, timeFormat)
    val cal =
        Calendar.getInstance(AppEnvironment.getTimeZone())
    cal.time = Date(timestamp)
    // Today shows only the time, for example "09:05".
    if (DateUtils.isToday(timestamp)) {
        shortDateTime = DateFormat.format("HH:mm", timestamp).toString()
    } else if (DateFormatter.isTomorrow(timestamp)) {
        shortDateTime = String.format(
            "%s %s",
            CommonHelper.context.getString(R.string.common_tomorrow),
            DateFormat.format("HH:mm", timestamp)
        )
    } else if (DateFormatter.isThisWeek(timestamp)) {
        if (AppEnvironment.isAcquired()) {
            shortDateTime = String.format(
                "%s %s",
                CommonHelper.context.getString(R.string.common_acquired),
                DateFormat.format("HH:mm", timestamp)
            )
        }
    } else if (DateFormatter.isOtherYear(timestamp)) {
        val yearTimeFormat = String.format(
            "%s %s",
            CommonHelper.context.getString(R.string.common_year),
            "HH:mm"
        )
        shortDateTime = DateFormatter.format(timestamp, yearTimeFormat)
    }
    return shortDateTime
}

/**
 * 循环配音时间戳：根据时间戳返回时间格式：明天etc设定时间格式
 */
fun formatCircleDubTime(timestamp: Long): String {
    // Follows the same branch order as formatShortDateTime but takes its month and year patterns
    // from the circle-dub resources.
    val timeFormat = String.format(
        "%s %s",
        CommonHelper.context.getString(R.string.common_month_circle_dub),
        "HH:mm"
    )
    var shortDateTime: String = DateFormatter.format(timestamp, timeFormat)
    val cal =
        Calendar.getInstance(AppEnvironment.getTimeZone())
    cal.time = Date(timestamp)
    if (DateUtils.isToday(timestamp)) {
        shortDateTime = DateFormat.format("HH:mm", timestamp).toString()
    } else if (DateFormatter.isTomorrow(timestamp)) {
        shortDateTime = String.format(
            "%s %s",
            CommonHelper.context.getString(R.string.common_tomorrow),
            DateFormat.format("HH:mm", timestamp)
        )
    } else if (DateFormatter.isThisWeek(timestamp)) {
        if (AppEnvironment.isAcquired()) {
            shortDateTime = String.format(
                "%s %s",
                CommonHelper.context.getString(R.string.common_acquired),
                DateFormat.format("HH:mm", timestamp)
            )
        }
    } else if (DateFormatter.isOtherYear(timestamp)) {
        val yearTimeFormat = String.format(
            "%s %s",
            CommonHelper.context.getString(R.string.common_year_circle_dub),
            "HH:mm"
        )
        shortDateTime = DateFormatter.format(timestamp, yearTimeFormat)
    }
    return shortDateTime
}

/**
 * 口语练习记录时间显示
 */
fun formatOralPracticeTime(timestamp: Long): String {
    // Today and yesterday get word labels without a time; any other day is formatted with the
    // oral-practice record pattern resource.
    return when {
        DateUtils.isToday(timestamp) -> CommonHelper.context.getString(R.string.common_today)
        isYesterday(timestamp) -> CommonHelper.context
            .getString(R.string.common_yesterday)
        else -> DateFormatter.format(
            timestamp,
            CommonHelper.context
                .getString(R.string.common_year_oral_practice_record)
        )
    }
}

fun isYesterday(timestamp: Long): Boolean {
    // An offset of -1 asks DateFormatter whether the timestamp falls one day before the current
    // day.
    return DateFormatter.isDayOffset(timestamp, -1)
}

/**
 * 目标时间与起始时间之差是否小于给定范围（默认30分钟）
 */
fun isWithinScope(targetTime: Long, originTime: Long = System.currentTimeMillis(), scope: Long = 30 * 60 * 1000L): Boolean {
    // Only the target is normalized, so originTime must already be in milliseconds. A past target
    // gives a negative difference and always returns true; a target 20 minutes ahead gives
    // 1200000, which is less than the default 1800000.
    val value = toMillis(targetTime) - originTime
    return value < scope
}

/**
 * 日期加星期的描述格式---(非本年/今天/明天/其他)
 */
fun formatPersonTime(timestamp: Long): String {
    // The other-year check runs first, so it takes precedence over the today and tomorrow labels.
    val millis = toMillis(timestamp)
    return when {
        DateFormatter.isOtherYear(millis) -> {
            "${DateFormatter.format(millis, "yyyy年MM月dd日")}(${getWeekDay(timestamp)})"
        }
        DateUtils.isToday(millis) -> {
            String.format("%s %s(%s)",
                CommonHelper.context.getString(R.string.common_today),
                DateFormatter.format(millis, "MM月dd日"),
                getWeekDay(timestamp)
            )
        }
        DateFormatter.isTomorrow(millis) -> {
            String.format(
                "%s %s(%s)",
                CommonHelper.context.getString(R.string.common_tomorrow),
                DateFormatter.format(millis, "MM月dd日"),
                getWeekDay(timestamp)
            )
        }
        else -> {
            "${DateFormatter.format(millis, "MM月dd日")}(${getWeekDay(timestamp)})"
        }
    }
}


fun formatTimestamp(timestamp: Long, dataFormat: String): String {
    // A zero timestamp yields an empty string instead of a formatted date.
    return if (timestamp == 0L) {
        ""
    } else {
        DateFormatter.format(toMillis(timestamp), dataFormat)
    }
}

fun getWeekDay(timestamp: Long): String {
    val weekDays = CommonHelper.context.resources.getStringArray(R.array.common_day_of_week)
    val millis = toMillis(timestamp)
    // Unlike formatRelativeTime, this calendar uses the default time zone.
    val cal = Calendar.getInstance()
    cal.time = Date(millis)
    return weekDays[cal.get(Calendar.DAY_OF_WEEK) - 1]
}

/**
 * 不超过10位的时间戳视为秒，转换为毫秒
 */
fun toMillis(timestamp: Long): Long {
    // The test counts characters, so 1700000000 (ten digits) is multiplied to 1700000000000, a
    // thirteen-digit value passes unchanged, and 0 stays 0.
    return if (timestamp.toString().length <= 10) {
        timestamp * 1000
    } else {
        timestamp
    }
}
