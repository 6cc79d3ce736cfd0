/*
 * Loads one page of the user's questions of a given type and hands the result to the view. The
 * request runs on the IO scheduler and results return on the main thread. The refresh indicator is
 * turned on before the call and off on both success and failure.
 */
package com.torletec.zhuozan.dadaabcstudent.myProblem

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * 我问的问题界面逻辑层
 */

class MyProblemPresenter(val view: MyProblemContract.View) : BasePresenterImpl(view), MyProblemContract.Presenter {

    override fun getMyProblemInfo(type: String, page: Int) {
        view.setRefresh(true)
        // The page number is sent as a string, and the subscription is added to the inherited
        // subscriptions collection.
        ApiService.getMyProblemInfo(type, "$page")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer { myProblem ->
                            view.setRefresh(false)
                            view.hidePlaceholder()
                            // Only the list field of the response reaches the view, together with
                            // the page that was requested.
                            view.setMyProblem(myProblem.list, page)
                        }, object : NetworkErrorConsumer() {
                    // Failures that arrive as RpcHttpException come here; any other error handling
                    // stays inside NetworkErrorConsumer.
                    override fun handleFail(e: RpcHttpException) {
                        view.setRefresh(false)
                        view.getMyProblemFail(e)
                    }

                })
                .addTo(subscriptions)
    }

}
