package com.torletec.zhuozan.dadaabcstudent.talentshow.hotmoments

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.HotMomentsDataModel
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.provider.local.DaDaBestChoiceLikesDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.DadaSQLiteOpenHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HotMomentsPresenter(private val view: HotMomentsContract.View) : BasePresenterImpl(view),
    HotMomentsContract.Presenter {
    override fun fetchOfficialHotMoments() {
        view.setLoading(true)
        val dbHelper = DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance())
        // zipWith waits for both the local like records and the server list. The locally stored
        // likes are then merged into the server counts before the view sees them. Either source
        // failing sends the whole call to handleFail.
        dbHelper.loadAllRecords()
                .zipWith(ApiService.fetchBestChoice(), BiFunction { momentIdList: kotlin.collections.List<Int?>, hotMomentsDataModel: HotMomentsDataModel ->
                    zipData(hotMomentsDataModel.hotMomentList, momentIdList)
                    // zipData changes the moments in place, so the same model is passed
                    // downstream.
                    hotMomentsDataModel
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            // Loading is cleared and the request is marked finished before the
                            // null check, so both happen for any model that arrives.
                            view.setLoading(false)
                            view.onRequestFinished()
                            if (it != null) {
                                if (it.hotMomentList.isNotEmpty()) {
                                    view.showHotMoments(it)
                                } else {
                                    view.showEmpty()
                                }
                            }
                        },
                        object : NetworkErrorConsumer() {
                            override fun handleFail(e: RpcHttpException?) {
                                view.setLoading(false)
                                e?.printStackTrace()
                                view.showError()
                            }

                        }
                )
    }

    override fun fetchMoreOfficialHotMoments(pageNum: Int, limit: Int) {
        view.setLoading(true)
        val dbHelper = DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance())
        dbHelper.loadAllRecords()
                .zipWith(ApiService.fetchOfficialHotMoments(pageNum, limit), BiFunction { momentIdList: kotlin.collections.List<Int?>, hotMomentsDataModel: HotMomentsDataModel ->
                    zipData(hotMomentsDataModel.hotMomentList, momentIdList)
                    hotMomentsDataModel
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer {
                            // Here loading is cleared only when a model arrives. An empty page
                            // adds nothing and shows no empty state, unlike the first fetch.
                            if (it != null) {
                                view.setLoading(false)
                                if (it.hotMomentList.isNotEmpty()) {
                                    view.appendHotMoments(it)
                                }
                            }

                        },
                        object : NetworkErrorConsumer() {
                            override fun handleFail(e: RpcHttpException?) {
                                view.setLoading(false)
                                e?.printStackTrace()
                                view.showError()
                            }

                        }
                )
    }

    /**
     * 校验给赞的状态
     */
    private fun zipData(hotMomentList: MutableList<Moment>, momentIdList: kotlin.collections.List<Int?>) {
        // Each stored id that matches a moment adds one to its likes and sets liked to 1. If the
        // same id appears twice in the list, likes goes up twice. Null ids are skipped.
        hotMomentList.forEach { moment ->
            momentIdList.forEach { momentId ->
                if (momentId != null && moment.momentId == momentId) {
                    moment.likes++
                    moment.liked = 1
                }
            }
        }
    }

    /**
     * 给赞
     */
    override fun giveLikes(position: Int, moment: Moment) {
        // With no account signed in, the like is only stored in the local table. The shown count
        // then relies on zipData adding it back on the next fetch.
        if (AccountManager.account == null) {
            val dbHelper = DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance())
            dbHelper.insertRecord(moment.momentId)
            moment.apply {
                liked = 1
                likes++
            }
            view.giveLikes(position, moment)
        } else {
            // A signed-in like changes the moment only after the server reports success. A failure
            // only prints the stack trace, so the view keeps its old state.
            ApiService.giveLike(moment.momentId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it.isGiveLikeSuccess) {
                            moment.apply {
                                liked = 1
                                likes++
                            }
                            view.giveLikes(position, moment)
                        }
                    }, StackTraceErrorConsumer())
        }


    }

    /**
     * Used where failure needs no view update; it only logs the error.
     */
    private class StackTraceErrorConsumer : NetworkErrorConsumer() {
        override fun handleFail(e: RpcHttpException?) {
            e?.printStackTrace()
        }
    }


}
