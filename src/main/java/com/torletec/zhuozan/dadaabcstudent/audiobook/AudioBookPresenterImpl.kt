/*
 * Presenter that loads audio book data for its view: the topic, the filter rules and paged book
 * lists. Each request runs on the IO scheduler and delivers its result on the Android main thread.
 * Each subscription is added to the shared subscriptions collection. Topic and list failures call
 * the view's error methods, while filter rule failures are dropped.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AudioBookPresenterImpl(view: AudioBookContract.View) : BasePresenterImpl(view), AudioBookContract.Presenter {

    /**
     * This property is separate from the constructor parameter, which goes only to
     * BasePresenterImpl, so it must be assigned before any fetch call.
     */
    lateinit var view : AudioBookContract.View

    /**
     * Must be assigned before any fetch method runs, because each one dereferences it immediately.
     */
    lateinit var apiService : ApiService

    override fun fetchTopic() {
        subscriptions.add(apiService.requestAudioBookTopic().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({view.showTopic(it)}, object : NetworkErrorConsumer(){
                    override fun handleFail(e: RpcHttpException?) {
                        view.showTopicError()
                    }
                }))
    }

    override fun fetchFilterRule() {
        // IgnoringNetworkErrorConsumer leaves the view unchanged when the filter rules fail to
        // load.
        subscriptions.add(apiService.requestAudioBookFilterRule().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({view.showFilterRule(it)}, IgnoringNetworkErrorConsumer()))
    }

    override fun fetchBookList(level: Int, theme: Int, series: Int, history: Int, sort: Int, page: Int) {
        // page == 1 tells the view whether the result, or the failure below, belongs to the first
        // page; for example, page 3 passes false.
        subscriptions.add(apiService.requestAudioBookList(level, theme, series, history, sort, page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({view.showBookList(it, page == 1)}, object : NetworkErrorConsumer(){
                    override fun handleFail(e: RpcHttpException?) {
                        view.showBookListError(page == 1)
                    }
                }))
    }
}
