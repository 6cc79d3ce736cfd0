/*
 * Each presenter call builds a different request and hands it to load together with the page
 * number, which decides how the answer reaches the view.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.ThematicCategory
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Pages of my thematic courses (in progress / finished) or of my collected ones; page 1 replaces
 * the list, later pages are appended.
 */
class ThematicFragmentPresenter @Inject constructor(private val view: ThematicFragmentContract.View) :
        BasePresenterImpl(view), ThematicFragmentContract.Presenter {

    override fun getMoreCourses(isFinished: Int, pageNumber: Int, size: Int) {
        load(ApiService.finishedCourses(isFinished, pageNumber, size), pageNumber)
    }

    override fun loadCourses(pageNumber: Int, size: Int) {
        load(ApiService.findCollectedCourse(pageNumber, size), pageNumber)
    }

    private fun load(courses: Observable<ThematicCategory?>, pageNumber: Int) {
        // The request runs on the io scheduler and the view is updated on the main thread; the
        // subscription is added to subscriptions from BasePresenterImpl.
        courses.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Every successful page hides the placeholder first, even when the category is
                    // null.
                    view.hidePlaceholder()
                    if (pageNumber == 1) {
                        view.setCourses(it)
                    } else {
                        // Later pages pass only courseCategories, which is null when the category
                        // itself is null.
                        view.setMoreCourses(it?.courseCategories)
                    }
                }, object : NetworkErrorConsumer() {
                    // Errors from every page, the first or a later one, end here through
                    // NetworkErrorConsumer.
                    override fun handleFail(e: RpcHttpException?) {
                        view.getMoreCoursesFailed(e)
                    }
                }).addTo(subscriptions)
    }
}
