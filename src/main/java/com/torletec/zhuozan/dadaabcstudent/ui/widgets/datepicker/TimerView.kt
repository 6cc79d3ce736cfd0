/*
 * Shows a year, month and day picker whose range runs from a fixed span before construction time
 * up to construction time. The constructor puts both limits into a ScrollerConfig and builds a
 * TimeRepository from it; that repository supplies each wheel's minimum and maximum. Each wheel's
 * item index is an offset from its minimum, so reading or setting a date always adds or subtracts
 * that minimum. A year change rebuilds the months and then the days, and a month change rebuilds
 * the days. Months must come first because the day range depends on the selected month.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.adapters.NumericWheelAdapter
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.config.DatePatterns
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.config.ScrollerConfig
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.data.DateLimit
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.data.source.TimeRepository
import com.torletec.zhuozan.widget.datepicker.wheel.WheelChangeListener
import com.torletec.zhuozan.widget.datepicker.wheel.WheelView
import kotlinx.android.synthetic.main.layout_timer.view.*
import java.util.Calendar

class TimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Configuration used for scroller
     */
    private val scrollerConfig: ScrollerConfig = ScrollerConfig()

    /**
     * Repository for time
     */
    private val repository: TimeRepository

    /**
     * 最大的后推时间
     */
    private val BACKWARD_YEARS : Long = 504921600000L

    private lateinit var dayAdapter: NumericWheelAdapter
    private lateinit var monthAdapter: NumericWheelAdapter

    init {

        LayoutInflater.from(context).inflate(R.layout.layout_timer, this)

        // Both limits use the clock once, at construction, so the range stays fixed for the life
        // of the view.
        scrollerConfig.setMaxDate(DateLimit(System.currentTimeMillis()))
        // The lower limit is the upper limit minus BACKWARD_YEARS milliseconds.
        scrollerConfig.setMinDate(DateLimit(System.currentTimeMillis() - BACKWARD_YEARS))
        // The repository is built only after both limits are set on the config it receives.
        repository = TimeRepository(scrollerConfig)

        initTimer()
    }

    /**
     * Initialize wheels
     */
    private fun initTimer() {
        // Year items run from 0 to maxYear minus minYear; with a minimum of 2000, item 5 reads
        // back as 2005 in getCurrentYear.
        val yearAdapter = NumericWheelAdapter(context, repository.minYear(), repository.maxYear(), DatePatterns.numberFormat(), scrollerConfig.mYear)
        yearWheel.viewAdapter = yearAdapter

        // Months are set up before days because initDayView reads getCurrentMonth, which depends
        // on the month wheel.
        initMonthView()
        initDayView()

        yearWheel.addChangingListener(object : WheelChangeListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                updateMonths()
                updateDays()
            }
        })

        monthWheel.addChangingListener(object : WheelChangeListener {
            override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
                updateDays()
            }
        })
    }

    private fun initMonthView() {
        updateMonths()
        val currentYear = getCurrentYear()
        val min = repository.minMonth(currentYear)
        // Selects the repository's limit month as an index: with a minimum month of 3 and a limit
        // month of 7, item 4 is chosen.
        monthWheel.setCurrentItem(repository.dateLimit().month() - min)
    }

    private fun initDayView() {
        updateDays()
        val currentYear = getCurrentYear()
        val currentMonth = getCurrentMonth()
        val min = repository.minDay(currentYear, currentMonth)
        dayWheel.setCurrentItem(repository.dateLimit().day() - min)
    }

    /**
     * Updates month's adapter
     */
    private fun updateMonths() {
        // A GONE wheel gets no new adapter and keeps its old range.
        if (monthWheel.visibility != View.GONE) {
            val currentYear = getCurrentYear()

            val min = repository.minMonth(currentYear)
            val max = repository.maxMonth(currentYear)
            this.monthAdapter = NumericWheelAdapter(context, min, max, DatePatterns.numberFormat(), scrollerConfig.mMonth)
            monthAdapter.setConfig(scrollerConfig)
            monthWheel.viewAdapter = monthAdapter

            monthWheel.isCyclic = scrollerConfig.isCyclic
            // Cyclic scrolling is turned off when the span between the minimum and maximum is
            // below the configured threshold.
            if (max - min < scrollerConfig.threshold()) {
                monthWheel.isCyclic = false
            }

            // In the minimum year, the month selection jumps back to the first item without
            // animation.
            if (repository.isMinYear(currentYear))
                monthWheel.setCurrentItem(0, false)
        }
    }

    /**
     * Updates day's adapter
     */
    private fun updateDays() {
        if (dayWheel.visibility != View.GONE) {
            val currentYear = getCurrentYear()
            val currentMonth = getCurrentMonth()

            val date = Calendar.getInstance()
            date.set(Calendar.YEAR, date.get(Calendar.YEAR) + yearWheel.currentItem)
            date.set(Calendar.MONTH, currentMonth)

            val max = repository.maxDay(currentYear, currentMonth)
            val min = repository.minDay(currentYear, currentMonth)
            this.dayAdapter = NumericWheelAdapter(context, min, max, DatePatterns.numberFormat(), scrollerConfig.mDay)
            dayAdapter.setConfig(scrollerConfig)
            dayWheel.viewAdapter = dayAdapter

            dayWheel.isCyclic = scrollerConfig.isCyclic
            if (max - min < scrollerConfig.threshold()) {
                dayWheel.isCyclic = false
            }

            // In the minimum month, the day selection returns to the first item with animation.
            if (repository.isMinMonth(currentYear, currentMonth)) {
                dayWheel.setCurrentItem(0, true)
            }

            // Clamps the selection when the new range is shorter. For example, going from 31 items
            // to 30 moves index 30 to 29.
            val maxItemIndex = dayAdapter.itemCount
            if (dayWheel.currentItem >= maxItemIndex) {
                // Last item was selected, select new last item
                dayWheel.setCurrentItem(maxItemIndex - 1, true)
            }
        }
    }

    fun getCurrentYear() : Int {
        // Year equals its minimum plus the wheel index; month and day use the same offset scheme.
        return repository.minYear() + this.yearWheel.currentItem
    }

    fun getCurrentMonth() : Int {
        val year = getCurrentYear()
        // The month minimum depends on the year, so the year is resolved first.
        return repository.minMonth(year) + this.monthWheel.currentItem
    }

    fun getCurrentDay() : Int {
        val year = getCurrentYear()
        val month = getCurrentMonth()
        return repository.minDay(year, month) + this.dayWheel.currentItem
    }

    /**
     * Sets the year, then the month, then the day, so each offset uses the minimum for the values
     * already chosen above it.
     */
    fun setTime(year: Int, month: Int, day: Int) {
        this.yearWheel.setCurrentItem(year - repository.minYear())
        this.monthWheel.setCurrentItem(month - repository.minMonth(getCurrentYear()))
        this.dayWheel.setCurrentItem(day - repository.minDay(getCurrentYear(), getCurrentMonth()))
    }
}
