/*
 * Loads the talent-show home and answers its actions; every request runs on the io scheduler and
 * is delivered on the main thread before it touches the view. Best-choice pages come from the
 * server zipped with the moment ids stored on the device, and those local likes are added into the
 * moments before the view sees them. A like goes to the local database when nobody is signed in
 * and to the server otherwise. In both cases the same Moment object is changed in place and handed
 * back with its position, and every subscription is added to the base presenter's subscriptions.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.home

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.BestChoice
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.provider.local.DaDaBestChoiceLikesDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.DadaSQLiteOpenHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the talent-show home: best choices with the likes kept on the device merged in,
 * hot-moment refresh, likes and the publish permission check.
 */
class TalentShowHomePresent(private val view: TalentShowHomeContract.View) :
        BasePresenterImpl(view), TalentShowHomeContract.Presenter {

    /**
     * Loads the first page. The empty state is shown only when both lists are null or empty, for
     * example a response whose hot part is null and whose student list is empty.
     */
    override fun loadData() {
        view.setRefresh(true)
        fetchBestChoice(1, PAGE_SIZE)
                .subscribe({
                    view.setRefresh(false)
                    view.hidePlaceholder()
                    if (it.hot?.officialChooseMomentList.isNullOrEmpty() && it.studentChoose?.momentList.isNullOrEmpty()) {
                        view.showEmpty()
                    } else {
                        view.initShowBestChoice(it)
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.setRefresh(false)
                        view.showError()
                        e?.printStackTrace()
                    }
                }).addTo(subscriptions)
    }

    /**
     * A failed page only stops the refresh indicator, so the moments already shown stay and no
     * error view appears.
     */
    override fun loadPage(pageNum: Int, limit: Int) {
        view.setRefresh(true)
        fetchBestChoice(pageNum, limit)
                .subscribe({
                    view.setRefresh(false)
                    view.showMoreMoment(it)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.setRefresh(false)
                        e?.printStackTrace()
                    }
                }).addTo(subscriptions)
    }

    private fun fetchBestChoice(pageNum: Int, limit: Int): Observable<BestChoice> {
        // zipWith pairs the stored-id list with the server response, so nothing reaches the view
        // until both have arrived, and a failure of either one goes to the error consumer.
        return DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance())
                .loadAllRecords()
                .zipWith(ApiService.fetchBestChoice(pageNum, limit), BiFunction { momentIdList: List<Int?>, bestChoice: BestChoice ->
                    bestChoice.hot?.officialChooseMomentList?.let { zipData(it, momentIdList) }
                    bestChoice.studentChoose?.momentList?.let { zipData(it, momentIdList) }
                    bestChoice
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Likes given while signed out are only on the device: each stored id counts once more.
     */
    private fun zipData(moments: List<Moment>, momentIdList: List<Int?>) {
        // Compares every moment with every stored id, so an id stored twice adds two likes.
        // Moments are changed in place, which is why the results of the let calls above are not
        // used.
        moments.forEach { moment ->
            momentIdList.forEach { momentId ->
                if (momentId != null && moment.momentId == momentId) {
                    moment.likes++
                    moment.liked = 1
                }
            }
        }
    }

    override fun giveLikes(position: Int, moment: Moment) {
        // Signed out, the like is only written to the local table and counted at once; later loads
        // add it again through zipData.
        if (AccountManager.account == null) {
            DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance()).insertRecord(moment.momentId)
            moment.liked = 1
            moment.likes++
            view.giveLikesSuccess(position, moment)
            return
        }
        // Signed in, the moment is changed only after the server reports success, so a refused
        // like leaves its count as it was.
        ApiService.giveLikes(moment.momentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isGiveLikeSuccess) {
                        moment.liked = 1
                        moment.likes++
                        view.giveLikesSuccess(position, moment)
                    } else {
                        view.giveLikesFailed()
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        e?.printStackTrace()
                        view.giveLikesFailed()
                    }
                }).addTo(subscriptions)
    }

    override fun onAddMomentClicked() {
        view.showLoading(null)
        ApiService.verifyPublishPermissions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.hideLoading()
                    // Code 0 lets the student post; any other code goes to verifyPostFail as it
                    // is.
                    if (it.code == 0) {
                        view.verifyPostSuccess()
                    } else {
                        view.verifyPostFail(it.code)
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.toastError(e)
                    }
                }).addTo(subscriptions)
    }

    override fun onRefreshButtonClicked() {
        ApiService.reFetchHotMoments(HOT_MOMENTS_COUNT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.refreshHotMoments(it)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        // A failure is passed on as an empty list, so the view gets a
                        // refreshHotMoments call either way.
                        view.refreshHotMoments(emptyList())
                        e?.printStackTrace()
                    }
                }).addTo(subscriptions)
    }

    companion object {
        /**
         * Page size of the first page only; loadPage uses the caller's limit.
         */
        private const val PAGE_SIZE = 10
        /**
         * Number of hot moments asked for by each refresh.
         */
        private const val HOT_MOMENTS_COUNT = 4
    }
}
