/*
 * Loads course data for the course-choosing screen through ApiService and passes the results to
 * its view. Both requests run on the IO scheduler and deliver on the Android main thread, so every
 * view call happens on the UI thread. Each subscription is added to the inherited subscriptions
 * container.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class ChooseBookPresenter(val view: ChooseBookContract.View) : BasePresenterImpl(view), ChooseBookContract.Presenter {
    /**
     * The refresh indicator is switched on before the request and switched off on both the success
     * and failure paths, so it cannot keep spinning once an answer arrives.
     */
    override fun getCourseInfo(courseCategoryId: Int) {
        view.setRefresh(true)
        ApiService.getCourseInfo(courseCategoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showCourseInfo(it)
                    view.setRefresh(false)
                },
                        object : NetworkErrorConsumer() {
                            override fun handleFail(e: RpcHttpException?) {
                                view.toastError(e)
                                view.setRefresh(false)
                            }
                        })
                .addTo(subscriptions)
    }


    override fun getReviewCourse(encryptId: String) {
        ApiService.getReviewCourse(encryptId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a non-null result reaches the view; unlike getCourseInfo, this request
                    // never touches the refresh indicator.
                    it?.let { view.showReviewCourse(it) }
                },
                        // failures are silently ignored here
                        object : NetworkErrorConsumer() {
                            override fun handleFail(e: RpcHttpException?) {}
                        })
                .addTo(subscriptions)
    }
}
