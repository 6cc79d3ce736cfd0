/*
 * Loads the user's published moments and handles likes, merging likes kept in a local database
 * with server data. Both fetch methods zip the locally stored liked moment ids with a server
 * request and mark matching moments as liked. They then deliver the result to the view on the main
 * thread. Every subscription is added to the base presenter's subscriptions. giveLikes records a
 * like only locally when no account is signed in, and otherwise sends it to the server.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.published

import android.annotation.SuppressLint
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.model.MyPublish
import com.torletec.zhuozan.dadaabcstudent.provider.local.DaDaBestChoiceLikesDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.DadaSQLiteOpenHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class PublishedPresenter(private val view: PublishedContract.View) : BasePresenterImpl(view), PublishedContract.Presenter {

    override fun fetchMySharedMoments() {
        view.setRefresh(true)
        val localLikes = DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance())
                .loadAllRecords()
        // zipWith waits for both the local id list and the server response before running the
        // combiner. An error from either source goes to the error consumer passed to subscribe.
        val myShareMoments = localLikes.zipWith(ApiService.fetchMyShareMoments(),
                BiFunction<List<Int?>, MyPublish, MyPublish> { momentIds, myPublish ->
                    val moments = myPublish.momentList
                    if (moments != null) {
                        // zipData changes the moments in place, so returning the same myPublish
                        // object carries the adjusted counts.
                        zipData(moments, momentIds)
                    }
                    return@BiFunction myPublish
                })
        // Subscribing on io keeps the database query and the request off the main thread.
        // Observing on the main thread is needed because every result touches the view.
        myShareMoments.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.setRefresh(false)
                    view.hidePlaceholder()
                    if (it != null) {
                        // A null list goes to initMySharedMoments, and a non-empty list does too.
                        // Only an empty list leads to showError.
                        if (it.momentList == null || it.momentList?.isEmpty() == false) {
                            view.initMySharedMoments(it)
                        } else {
                            view.showError()
                        }
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.apply {
                            setRefresh(false)
                            // A failed first load shows the empty state, unlike the success path,
                            // which shows the error state for an empty list.
                            showEmpty()
                        }
                        e?.printStackTrace()
                    }
                }).addTo(subscriptions)
    }

    /**
     * Uses the same local-merge pipeline for a given page and limit, and passes the result to
     * showMoreMyShareMoments. A failure only stops the refresh indicator.
     */
    override fun fetchMoreMySharedMoments(pageNum: Int, limit: Int) {
        view.setRefresh(true)
        val localLikes = DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance())
                .loadAllRecords()
        val myShareMoments = localLikes.zipWith(ApiService.fetchMyShareMoments(pageNum, limit),
                BiFunction<List<Int?>, MyPublish, MyPublish> { momentIds, myPublish ->
                    val moments = myPublish.momentList
                    if (moments != null) {
                        zipData(moments, momentIds)
                    }
                    return@BiFunction myPublish
                })
        myShareMoments.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.setRefresh(false)
                    // A null result only ends the refresh, with nothing appended.
                    it?.let {
                        view.showMoreMyShareMoments(it)
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.setRefresh(false)
                        e?.printStackTrace()
                    }
                }).addTo(subscriptions)
    }

    /**
     * Each non-null moment is compared with every local id, and each equal id adds one like. For
     * example, moment 42 with 5 likes and local ids [42, 7] ends with 6 likes and liked = 1. A
     * duplicated id would add more than once.
     */
    private fun zipData(it: List<Moment?>, momentIdList: List<Int?>) {
        it.filterNotNull().forEach { moment ->
            momentIdList.forEach { localLike ->
                if (moment.momentId == localLike) {
                    moment.likes = moment.likes + 1
                    moment.liked = 1
                }
            }
        }
    }

    override fun giveLikes(position: Int, moment: Moment) {
        // Without an account, the like is stored only in the local database and reported as a
        // success at once. The fetch methods later add these stored ids back through zipData.
        if (AccountManager.account == null) {
            DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance()).insertRecord(moment.momentId)
            moment.liked = 1
            moment.likes = moment.likes + 1
            view.giveLikesSuccess(position, moment)
            return
        }
        ApiService.giveLikes(moment.momentId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When the server reports no success, the view gets neither a success callback
                    // nor a failure callback.
                    if (it.isGiveLikeSuccess) {
                        moment.liked = 1
                        moment.likes = moment.likes + 1
                        view.giveLikesSuccess(position, moment)
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        e?.printStackTrace()
                        // On failure the view is told the like failed; the moment itself is left
                        // unchanged.
                        view.giveLikesFail()
                    }
                }).addTo(subscriptions)
    }
}
