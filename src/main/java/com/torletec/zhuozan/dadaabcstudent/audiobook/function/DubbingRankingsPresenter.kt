/*
 * Loads dubbing leaderboard pages and sends each result to the contract view. getTopRanking
 * fetches a page on the io scheduler, delivers it on the main thread and keeps the subscription in
 * subscriptions. Page 1 results are padded to ten rows by addFakeData. Failures go to
 * showLoadError on page 1 and to loadMoreError on later pages.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.DubbingRankingData
import com.torletec.zhuozan.dadaabcstudent.model.DubbingTopRanking
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * 配音本榜排行
 */

class DubbingRankingsPresenter(view: DubbingRankingsContract.View) : BasePresenterImpl(view),DubbingRankingsContract.Presenter {

    lateinit var view: DubbingRankingsContract.View
    lateinit var apiService: ApiService

    override fun getTopRanking(page: Int) {

        val disposable = apiService.requestTopRanking(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<DubbingTopRanking> { ranking ->
                    view.hideLoading()
                    if (page == 1) {
                        view.showRankingData(ranking.addFakeData(), true)
                    } else {
                        view.showRankingData(ranking, false)
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        if (page == 1) {
                            view.showLoadError()
                        } else {
                            view.loadMoreError()
                        }
                    }
                })

        disposable.addTo(subscriptions)
    }

    /**
     * 补充假数据
     */
    private fun DubbingTopRanking.addFakeData(): DubbingTopRanking {
        // Only counts from 1 to 9 are padded; an empty ranking or one with a count of 10 or more
        // is returned unchanged.
        if (1 > count || count > 9) {
            return this
        }

        val listData = mutableListOf<DubbingRankingData>()
        listData.addAll(list)
        var i = count
        // Adds 10 − count placeholder rows with -1 as the first argument and empty text. Because i
        // is pre-incremented, a count of 7 gives three rows whose last argument is 8, 9 and 10.
        while (i < 10) {
            listData.add(DubbingRankingData(-1, "", "", "", 0, ++i))
        }
        // The copy reports a count of 10 and keeps the page, time and myRank fields of the
        // original.
        return DubbingTopRanking(
                listData,
                currentPage,
                totalPage,
                10,
                startTime,
                endTime,
                myRank
        )
    }

}
