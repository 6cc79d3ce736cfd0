/*
 * Loads the user's liked picture books, recommendations and like cancellations from ApiService and
 * reports them to the view. Each request runs on the IO scheduler and delivers on the Android main
 * thread. Each subscription is added to the base presenter's subscriptions so it can be released
 * with the presenter. The liked-pictures page is reshaped into MyPictureLikesListModel before it
 * reaches the view.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.MyPictureLikesListModel
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MyPictureLikesListPresenterImpl @Inject constructor(view: MyPictureLikesListContract.View)
    : BasePresenterImpl(view),
        MyPictureLikesListContract.Presenter {

    /**
     * All callbacks below go through this injected field, not the constructor parameter handed to
     * the base class.
     */
    @Inject
    lateinit var view: MyPictureLikesListContract.View

    @Inject
    lateinit var apiService: ApiService

    override fun loadRecommend() {
        apiService
                .getAudioBookPictureRecommendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // An empty list is reported as null, the same value sent on failure,
                            // so the view has one "nothing to recommend" case.
                            if(it.list.isEmpty()){
                                view.showRecommendList(null)
                            }else{
                                view.showRecommendList(it.list)
                            }
                        },
                        object : NetworkErrorConsumer(){
                            override fun handleFail(e: RpcHttpException?) {
                                view.showRecommendList(null)
                            }
                        }
                ).addTo(subscriptions)
    }

    override fun loadLikes(pageNumber: Int) {
        // Each success and failure path below calls hideLoading, so the indicator is cleared
        // however the request ends.
        view.showLoading()
        apiService
                .getUserLikePicture(pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    val resultData = mutableListOf<MyPictureLikesListSelectModel>().apply {
                        it.data.forEach { item ->
                            add(MyPictureLikesListSelectModel.from(item))
                        }
                    }
                    MyPictureLikesListModel(
                            it.currentPage,
                            it.totalPage,
                            it.count,
                            resultData
                    )
                }
                .subscribe(
                        {
                            view.hideLoading()
                            // An empty page shows the empty state rather than passing an empty
                            // list to showLikesData.
                            if(it.data.isEmpty()){
                                view.showEmpty()
                            }else{
                                view.showLikesData(it)
                            }
                        },
                        object : NetworkErrorConsumer() {
                            override fun handleFail(e: RpcHttpException?) {
                                view.hideLoading()
                                view.toastError(e)
                                // A null exception leads to the error state, while any
                                // RpcHttpException leads to the empty state. In both cases
                                // toastError receives the exception first.
                                if(e == null) {
                                    view.showError()
                                }else{
                                    view.showEmpty()
                                }
                            }
                        }
                ).addTo(subscriptions)
    }

    /**
     * The ids are spread into the API's vararg parameter, so several likes are cancelled in one
     * request.
     */
    override fun cancelLike(courseIds: IntArray) {
        apiService
                .cancelCollectionAudioBook(*courseIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The change is announced through DadaEventHelper before the view
                            // hears of success. On failure, only a toast is shown and
                            // showCancelLikeResult is never called.
                            DadaEventHelper.send("action_audio_book_collection_changed")
                            view.showCancelLikeResult(true)
                        },
                        object : NetworkErrorConsumer() {
                            override fun handleFail(e: RpcHttpException?) {
                                view.toastError(e)
                            }
                        }
                ).addTo(subscriptions)
    }
}
