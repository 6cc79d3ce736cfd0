/*
 * Loads one page of oral practice records from ApiService on an IO thread and handles the result
 * on the main thread. A successful page is flattened into display rows and passed to the view,
 * together with flags for the first page and the last page. Failures are routed through
 * NetworkErrorConsumer. Each request is added to the base presenter's subscriptions.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.record

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRecordList
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeRecordShow
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OralPracticeRecordPresenter @Inject constructor(view: OralPracticeRecordContract.View) : BasePresenterImpl(view), OralPracticeRecordContract.Presenter {

    @Inject
    lateinit var view: OralPracticeRecordContract.View

    @Inject
    lateinit var apiService: ApiService

    override fun getOralPracticeRecord(page: Int) {
        // Page 0 is treated as the first page: only it shows the loading indicator, can get a
        // header row, and reports failure or emptiness through full-screen views.
        val isFirstPage = page == 0

        val subscription = apiService.getOralPracticeRecord(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (isFirstPage) view.showLoading() }
                .subscribe({
                    view.hideLoading()
                    setRecordList(it, isFirstPage)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(error: RpcHttpException?) {
                        view.hideLoading()
                        // A failed first page leaves nothing on screen, so the error view
                        // replaces it; later pages keep what is already shown.
                        if (isFirstPage) {
                            view.showError()
                        } else {
                            view.loadMoreError()
                        }
                    }
                })
        subscription.addTo(subscriptions)
    }

    private fun setRecordList(it: OralPracticeRecordList, isFirstPage: Boolean) {
        val shows = ArrayList<OralPracticeRecordShow>()

        // An empty first page means no records at all, shown through the empty view rather than
        // an empty list.
        if (it.list.isEmpty() && isFirstPage) {
            view.showEmpty()
        } else {
            // Each group becomes one date row (type 0) followed by one row per record, and every
            // row carries the group's isEnd as its footer flag. For example, groups A with 2
            // records and B with 1 record and isEnd give 5 rows, and the last two are marked
            // footer. Only the first date row of the first page is a header.
            it.list.withIndex().forEach { (index, voice) ->
                shows.add(OralPracticeRecordShow(date = voice.date, type = 0, isFooter = voice.isEnd, isHeader = isFirstPage && index == 0))
                voice.list.forEach {
                    shows.add(OralPracticeRecordShow(record = it, isFooter = voice.isEnd))
                }
            }
            // An empty page counts as the end of the list
            val last = it.list.isEmpty() || it.list[it.list.size - 1].isEnd
            view.setRecordList(shows, isFirstPage, last)
        }
    }
}
