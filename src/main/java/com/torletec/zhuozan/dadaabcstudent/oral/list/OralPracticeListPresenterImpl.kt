/*
 * Presenter that loads paged oral-practice lists at three levels: teaching materials, the courses
 * of one material and the units of one course. Each public method maps the API model to a pair of
 * view-model rows and the server total. It then passes that pair to load, which runs the request
 * on the io scheduler and delivers results on the main thread. The subscription is added to
 * subscriptions from BasePresenterImpl, so it ends with the presenter. Pages are 1-based, and page
 * 1 is the only page treated as a first page.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list

import android.content.Context
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OralPracticeListPresenterImpl @Inject constructor(private val view: OralPracticeListContract.View) : BasePresenterImpl(view),
        OralPracticeListContract.Presenter {

    /**
     * apiService and context are injected into fields after construction, so none of the load
     * methods may run before injection has finished.
     */
    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var context: Context

    override fun loadTeachingMaterialList(pageIndex: Int) {
        load(pageIndex, apiService.loadOralPracticeTeachingMaterial(pageIndex)
                .map { model -> Pair(model.list.map { OralPracticeListViewModelFactory.create(context, it) }, model.total) })
    }

    override fun loadCourseList(teachingMaterialId: String, pageIndex: Int) {
        load(pageIndex, apiService.loadOralPracticeCourse(teachingMaterialId, pageIndex)
                .map { model -> Pair(model.list.map { OralPracticeListViewModelFactory.create(context, it) }, model.total) })
    }

    override fun loadUnitList(courseId: String, pageIndex: Int) {
        // Unit rows use the one-argument create, without the context that the material and course
        // levels pass.
        load(pageIndex, apiService.loadOralPracticeUnit(courseId, pageIndex)
                .map { model -> Pair(model.list.map { OralPracticeListViewModelFactory.create(it) }, model.total) })
    }

    /**
     * The first page shows the loading view and, on failure, the error view; a later page that
     * fails or comes back empty only ends the load-more.
     */
    private fun load(pageIndex: Int, source: Observable<Pair<List<OralPracticeListViewModel>, Int>>) {
        // isFirstPage is captured once, so every callback below treats this request the same way,
        // whatever later calls ask for.
        val isFirstPage = pageIndex == 1
        source.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (isFirstPage) view.showLoading() }
                .subscribe({ (list, totalCount) ->
                    view.hideLoading()
                    // An empty later page, such as page 3 after the last rows arrived on page 2,
                    // goes to showPageIndexOutOfTotal instead of readData. An empty first page
                    // still reaches readData with its total.
                    if (list.isEmpty() && !isFirstPage) {
                        view.showPageIndexOutOfTotal(pageIndex)
                    } else {
                        view.readData(list, totalCount)
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        // The failure path also calls hideLoading, so the loading view shown for
                        // page 1 is always dismissed, whether the request succeeds or fails.
                        if (isFirstPage) view.showError() else view.showPageLoadError()
                    }
                })
                .addTo(subscriptions)
    }
}
