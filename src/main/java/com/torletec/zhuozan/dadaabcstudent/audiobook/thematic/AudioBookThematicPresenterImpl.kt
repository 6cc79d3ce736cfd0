/*
 * Sends the topic page's requests on the io scheduler, delivers on the main thread and keeps each
 * in subscriptions. fetchData hands the topic to the view, or shows the empty state on failure.
 * topicCollect reports success or failure to the view. onTopicShare only records a share, ignoring
 * its answer and errors.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.thematic

import com.torletec.zhuozan.dadaabcstudent.audiobook.IgnoringNetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class AudioBookThematicPresenterImpl(view: AudioBookThematicContract.View) : BasePresenterImpl(view), AudioBookThematicContract.Presenter {

    lateinit var view: AudioBookThematicContract.View
    lateinit var apiService: ApiService

    override fun fetchData(topicId: Int) {
        apiService.requestTopicBooks(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.readThematicModel(it) }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        // Any failure, whatever its code, shows the empty state with no error
                        // message.
                        view.showEmpty()
                    }
                }).addTo(subscriptions)
    }

    override fun onTopicShare(topicId: Int) {
        apiService.audioBookTopicShare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, IgnoringNetworkErrorConsumer())
                .addTo(subscriptions)
    }

    override fun topicCollect(topicId: Int) {
        apiService.collectionTopic(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.readCollectionTopicSuccess() }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.readCollectionTopicFail()
                    }
                }).addTo(subscriptions)
    }
}
