/*
 * Runs the home screen's two network loads on the io scheduler and hands each result to the view
 * on the main thread. The foundation load drives a loading indicator and chooses between the
 * content and error views. The last-info load is silent. Each subscription is added to the
 * inherited subscriptions collection.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home

import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OralPracticeHomePresenter @Inject constructor(view: OralPracticeHomeContract.View) : BasePresenterImpl(view), OralPracticeHomeContract.Presenter {

    @Inject
    lateinit var view: OralPracticeHomeContract.View
    @Inject
    lateinit var apiService: ApiService

    /**
     * On success the loading indicator is hidden, then the foundation is shown, then the content
     * view is revealed. On failure NetworkErrorConsumer calls handleFail, which hides loading and
     * shows the error view.
     */
    override fun fetchOralPracticeHomeFoundation() {
        view.showLoading()

        apiService.fetchOralPracticeHomeFoundation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            view.hideLoading()
                            view.showOralPracticeHomeFoundation(it)
                            view.showContentView()
                        },
                        object : NetworkErrorConsumer() {
                            override fun handleFail(e: RpcHttpException?) {
                                view.hideLoading()
                                view.showErrorView()
                            }
                        }
                )
                .addTo(subscriptions)

    }

    /**
     * Unlike the foundation load, this one shows no loading or error state. A failure only prints
     * its stack trace, and the view keeps whatever it had.
     */
    override fun fetchOralPracticeLastInfo() {
        apiService.fetchOralPracticeLastInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            view.showOralPracticeLastInfo(it)
                        },
                        {
                            it?.printStackTrace()
                        }
                )
                .addTo(subscriptions)
    }

}
