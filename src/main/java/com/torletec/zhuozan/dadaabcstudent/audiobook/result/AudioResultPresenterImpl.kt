/*
 * Runs the result screen's three requests on the io scheduler, delivering on the main thread and
 * keeping each in subscriptions. refreshRecommend hands null to the view on failure. publishDub
 * splits failures into the repeat case and a generic toast. reportShare sends the report and
 * ignores both its answer and its errors.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.result

import com.torletec.zhuozan.dadaabcstudent.audiobook.IgnoringNetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class AudioResultPresenterImpl(view: AudioBookResultContract.View) : BasePresenterImpl(view), AudioBookResultContract.Presenter {

    lateinit var view: AudioBookResultContract.View
    lateinit var apiService: ApiService

    override fun refreshRecommend() {
        apiService.getAudioBookDubbingRecommendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showRecommendList(it.list) }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.showRecommendList(null)
                    }
                }).addTo(subscriptions)
    }

    override fun publishDub(dubId: Int) {
        apiService.postDub(dubId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.onPublishDubCircleSuccess() }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        // A null exception or any other code goes to toastError; only an exact
                        // match on CODE_PUBLISH_REPEAT reaches onPublishDubCircleRepeatError.
                        if (e != null && e.errorCode == CODE_PUBLISH_REPEAT) {
                            view.onPublishDubCircleRepeatError()
                        } else {
                            view.toastError(e)
                        }
                    }
                }).addTo(subscriptions)
    }

    override fun reportShare(dubId: Int) {
        apiService.getShareAudioBookGoldReward(dubId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, IgnoringNetworkErrorConsumer())
                .addTo(subscriptions)
    }

    companion object {
        /**
         * Declared as Long because Kotlin's == needs it to match errorCode's type.
         */
        private const val CODE_PUBLISH_REPEAT = 11260017L
    }
}
