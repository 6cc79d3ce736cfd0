/*
 * Holds the wheel settings: unit suffixes, wrap-around, and date bounds that only the two setters
 * can change.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.config

import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.data.DateLimit

/**
 * Range, units and wrapping of the year/month/day wheels.
 */
class ScrollerConfig {
    var mYear = "年"
    var mMonth = "月"
    var mDay = "日"
    var isCyclic = true
    var minDate: DateLimit = DateLimit(0)
        private set
    /**
     * The upper bound defaults to the moment this config is built and does not move after that;
     * the lower bound defaults to epoch millis 0.
     */
    var maxDate: DateLimit = DateLimit(System.currentTimeMillis())
        private set

    fun setMinDate(date: DateLimit) {
        minDate = date
    }

    fun setMaxDate(date: DateLimit) {
        maxDate = date
    }

    /** A wheel with fewer values than this does not wrap around. */
    fun threshold() = 10
}
