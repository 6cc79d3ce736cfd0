/*
 * Loads a month's timetable and one day's class detail from ApiService on the io scheduler and
 * passes the results to the view on the main thread. Each request shows loading when it is
 * subscribed, though the detail request does so only when refreshing. On success or failure, each
 * request clears the loading and refreshing state. The detail request zips two calls through
 * DetailBindCombiner, and both subscriptions are added to the base presenter's subscriptions.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.main.suqad.model.SquadTimetableWrapper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.util.DateFormatter
import com.haibin.calendarview.Calendar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

class SquadPresenter(val view: SquadContract.SquadView)
    : BasePresenterImpl(view), SquadContract.SquadPresenter {

    override fun getSquadInfo(year: Int, month: Int) {
        // The request is keyed by the first day of the month, and the month is not zero-padded:
        // year 2024, month 3 sends "2024-3-01".
        ApiService.getSquadTimetable("$year-$month-01")
                .map {
                    val map = mutableMapOf<String, Calendar>()
                    it.dateList?.forEach {
                        val calendar = getSchemeCalendar(it)
                        // Entries whose Calendar string forms are equal overwrite each other, so
                        // the map holds one Calendar per distinct key.
                        map["$calendar"] = calendar
                    }
                    SquadTimetableWrapper(it, map)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showLoading() }
                .subscribe({
                    view.setRefreshing(false)
                    view.hideLoading()
                    // The view is updated only for a non-null result, but loading and refreshing
                    // are cleared either way.
                    it?.let {
                        view.showContent()
                        view.showTimetable(it)
                    }
                }, object : NetworkErrorConsumer() {
                    // Failures end with the error view instead of showContent.
                    override fun handleFail(e: RpcHttpException) {
                        view.hideLoading()
                        view.setRefreshing(false)
                        view.showTimetableError()
                    }
                })
                .addTo(subscriptions)
    }

    override fun fetchClassDetail(timeInMillis: Long, isRefresh: Boolean) {
        val date = DateFormatter.format(timeInMillis, "yyyy-MM-dd")
        ApiService.fetchClassDetail(date)
                .map { it!! }.zipWith(ApiService.fetchNeedBind(date).map { it!! }, DetailBindCombiner)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (isRefresh)
                        view.showLoading()
                }
                .subscribe({
                    view.setRefreshing(false)
                    view.hideLoading()
                    it?.let {
                        view.showContent()
                        view.showDetail(it)
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        view.hideLoading()
                        view.setRefreshing(false)
                        view.showDetailError()
                    }
                })
                .addTo(subscriptions)
    }

    private fun getSchemeCalendar(date: String): Calendar {

        // The date is parsed with the default locale. A malformed date throws inside map, so the
        // whole timetable request fails through the error consumer.
        val timestamp = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .parse(date).time

        val android = android.text.format.Time()
        android.set(timestamp)

        val calendar = Calendar()
        calendar.year = android.year
        // Time months are zero-based, so March arrives as 2 and is stored as 3.
        calendar.month = android.month + 1
        calendar.day = android.monthDay
        // Adds one default Scheme to each date listed in dateList.
        calendar.addScheme(Calendar.Scheme())
        return calendar
    }
}
