/*
 * Drives a paged oral homework screen. fetchOralList combines locally stored recording results
 * with the server's item list into one model, shows it, and then keeps listening to the local
 * database to copy stored results onto the shown items. The position index, set by onPageChanged,
 * chooses which item checkPosition hands to the playback, recording and evaluation actions. Media
 * events from HomeworkOralMediaManager update that item, save it through insertOrUpdate and move
 * the shared OralStateObservable between NORMAL, RECORD, PLAY_REAL and PLAY_BACK. fetchOralList
 * has to succeed before media actions do anything, and unSubscribe tears down pending callbacks,
 * observers and media.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework

import android.os.Handler
import android.text.SpannableStringBuilder
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassDataRecordingModel
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassItemModel
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassModel
import com.torletec.zhuozan.dadaabcstudent.model.EvaluationResultBean
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralState
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObserver
import com.torletec.zhuozan.dadaabcstudent.oral.homework.media.HomeworkOralMediaManager
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateAfterClassWorkDbHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

class HomeworkPresenter @Inject constructor(private val view: HomeworkContract.View) : BasePresenterImpl(view),
        HomeworkContract.Presenter {

    @Inject
    lateinit var evaluateScoreDbHelper: EvaluateAfterClassWorkDbHelper

    /**
     * -1 means no item is selected, and checkPosition then runs its error branch; otherwise the
     * value is used directly as an index into courseWare.list.
     */
    private var position: Int = -1
    /**
     * Guards initialize so the media listener is set only once, even when fetchOralList is called
     * again, for example to reload.
     */
    private val isInit = AtomicBoolean(false)
    private var courseId: String? = null
    /**
     * Null until the first load succeeds, so checkPosition skips its action before then without
     * calling its error branch.
     */
    private var courseWare: AfterClassModel<AfterClassDataRecordingModel>? = null

    @Inject
    lateinit var oralStateObservable: OralStateObservable
    @Inject lateinit var oralPracticeMediaManager: HomeworkOralMediaManager
    @Inject
    lateinit var mainHandler: Handler


    override fun fetchOralList(courseId: Int) {
        initialize()
        // Stored before the zip runs because evaluateMergeFunction reads this field to fill each
        // item's courseId.
        this.courseId = courseId.toString()
        view.showLoading()
        // zipWith waits for both the local query and the network list and joins them with
        // evaluateMergeFunction; if either fails, the combined single goes to handleFail.
        val combinedSingle = evaluateScoreDbHelper.queryStudentHomeWorkByWorkId(courseId.toString(), AccountManager.accountId)
                .zipWith(ApiService.fetchAfterClassWorkList(courseId),
                        evaluateMergeFunction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        combinedSingle
                .isolateSubscribe(object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.showErrorView()
                    }
                }) { model ->
                    view.hideLoading()
                    // Each successful load points actions back at the first page.
                    position = 0
                    courseWare = model

                    if (model.list.isNotEmpty()) {
                        view.showUiData(model)
                    } else {
                        view.showEmptyView()
                    }

                    // 同步本地数据
                    syncLocal(courseId.toString(), model.list)
                }
    }


    //只要有位置就执行方法，无位置，方法不执行
    private fun checkPosition(error: () -> Unit = { oralStateObservable.changeState(OralState.NORMAL) }, action: (AfterClassDataRecordingModel) -> Unit) {
        // The error callback runs only when no position is set; a set position with no courseWare
        // runs neither callback.
        if (position != -1) {
            courseWare?.list?.get(position)?.let {
                action(it)
            }
        } else {
            error()
        }
    }

    override fun updatePractiseVoiceRecord(voicePractise: AfterClassDataRecordingModel) {
        // The view is updated first, then the same object is written to the local database.
        view.updateItem(voicePractise)
        evaluateScoreDbHelper.insertOrUpdate(voicePractise)
    }

    override fun getCompletedHomework(courseware: AfterClassModel<AfterClassDataRecordingModel>): List<AfterClassDataRecordingModel> {
        // An item counts as completed once it has been recorded at least once: recordNum values 0,
        // 2, 1 keep the last two items.
        return courseware.list.filter {
            it.recordNum > 0
        }
    }

    override fun submitHomework(courseId: Int, coursewareList: List<AfterClassDataRecordingModel>) {

        view.showSubmitLoading(true)

        ApiService.submitHomework(courseId, coursewareList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .isolateSubscribe(object : NetworkErrorConsumer() {

                    override fun handleFail(e: RpcHttpException?) {
                        view.toastError(e)
                        // The code is null when the exception itself is null.
                        view.showErrorCode(e?.errorCode)
                        view.showSubmitLoading(false)
                    }


                }) {
                    view.showSubmitLoading(false)
                    view.onSubmitSuccess()
                }
    }

    private fun syncLocal(courseId: String, showUiData: List<AfterClassDataRecordingModel>) {
        // Each emission from listenerData re-runs the query and copies matching stored results
        // onto the shown items; the view is not notified from here.
        evaluateScoreDbHelper.listenerData(courseId, AccountManager.accountId)
                .isolateSubscribe {
                    val cursor = it.run()
                    cursor?.let {
                        val models = mutableListOf<AfterClassDataRecordingModel>()
                        while (cursor.moveToNext()) {
                            models.add(evaluateScoreDbHelper.toModel(cursor))
                        }
                        // The cursor is read to the end and closed before merging.
                        cursor.close()
                        // 合并
                        showUiData.forEach { item ->
                            models.forEach { model ->
                                mergeItemData(item, model)
                            }
                        }
                    }
                }
    }

    private fun mergeItemData(showUiItem: AfterClassDataRecordingModel, databaseItem: AfterClassDataRecordingModel) {
        // colorText is not among the copied fields, so the coloured evaluation text exists only in
        // memory on the item that was evaluated.
        if (showUiItem.id == databaseItem.id && showUiItem.courseId == databaseItem.courseId) {
            showUiItem.id = databaseItem.id
            showUiItem.completeStudentId = databaseItem.completeStudentId
            showUiItem.currentScore = databaseItem.currentScore
            showUiItem.maxScore = databaseItem.maxScore
            showUiItem.completeSoundLocalUrl = databaseItem.completeSoundLocalUrl
            showUiItem.fluency = databaseItem.fluency
            showUiItem.integrity = databaseItem.integrity
            showUiItem.speed = databaseItem.speed
            showUiItem.recordNum = databaseItem.recordNum
            showUiItem.completeTime = databaseItem.completeTime
        }
    }

    private fun initialize() {
        // compareAndSet lets only the first caller install the listener.
        if (isInit.compareAndSet(false, true)) {
            oralPracticeMediaManager.setListener(object : HomeworkOralMediaManager.Listener {
                override fun onPlayError() {
                    oralStateObservable.changeState(OralState.NORMAL)
                }

                override fun onEvaluateTimeTick(millisUntilFinished: Long) {

                }

                override fun onEvaluateCompleted(score: Int, bean: EvaluationResultBean?, evaluateResultList: SpannableStringBuilder) {

                    // Uses the default error branch, so an evaluation that finishes with no
                    // selected position just resets the state to NORMAL.
                    checkPosition {
                        it.colorText = evaluateResultList
                        it.fluency = bean?.fluency ?: 0
                        it.integrity = bean?.integrity ?: 0
                        it.speed = bean?.speed ?: 0
                        // maxScore keeps the best score and currentScore the latest: with maxScore
                        // 80 and a new score of 70, maxScore stays 80, currentScore becomes 70 and
                        // recordNum goes up by one.
                        if (score > it.maxScore) {
                            it.maxScore = score
                        }
                        it.currentScore = score
                        it.completeStudentId = AccountManager.accountId
                        it.completeTime = System.currentTimeMillis()
                        it.recordNum += 1


                        updatePractiseVoiceRecord(it)

                        // 播放
                        mainHandler.postDelayed({
                            oralPracticeMediaManager.playBack(it, score, true)
                            oralStateObservable.changeState(OralState.PLAY_BACK)
                        }, 100)

                    }


                }

                override fun onEvaluateError() {
                    // Errors and finished playback reset the state only when not recording, so a
                    // recording already under way keeps the RECORD state.
                    if (getCurrentState() != OralState.RECORD) {
                        oralStateObservable.changeState(OralState.NORMAL)
                    }
                }

                override fun onPlayCompleted() {
                    if (getCurrentState() != OralState.RECORD) {
                        oralStateObservable.changeState(OralState.NORMAL)
                    }
                }
            })
        }
    }

    override fun currentPosition(): Int = position

    override fun registerStateObserver(vararg observer: OralStateObserver) {
        oralStateObservable.registerObserver(*observer)
    }

    override fun onPageChanged(position: Int) {
        // The position is updated before playReal, so the reference audio of the newly shown page
        // plays.
        this.position = position
        playReal()
    }

    override fun havePlayBack(position: Int): Boolean {
        var availablePlay = false
        // Checks the item at the position field rather than the argument, and returns false when
        // no position is set.
        checkPosition({ availablePlay = false }, {
            availablePlay = oralPracticeMediaManager.isPlayable(it)
        })
        return availablePlay
    }

    override fun playBack() {
        checkPosition {
            oralPracticeMediaManager.playBack(it)
            oralStateObservable.changeState(OralState.PLAY_BACK)
        }
    }

    override fun startRecord() {
        // The named argument keeps the default error branch, which resets the state to NORMAL.
        checkPosition (action = {
            try {
                oralPracticeMediaManager.record(it)
                oralStateObservable.changeState(OralState.RECORD)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                view.toastError(e)
                oralStateObservable.changeState(OralState.NORMAL)
            }
        })
    }

    override fun stopPlay() {
        oralPracticeMediaManager.stopPlay()
        oralStateObservable.changeState(OralState.NORMAL)
    }

    override fun playReal() {
        checkPosition  { model ->
            oralPracticeMediaManager.playReal(model)
            oralStateObservable.changeState(OralState.PLAY_REAL)
        }
    }

    override fun stopRecord() {
        oralPracticeMediaManager.stopRecord()
        oralStateObservable.changeState(OralState.NORMAL)
    }

    override fun onViewPause() {
        // Stops both playback and recording; stopRecord leaves the state at NORMAL.
        oralPracticeMediaManager.stopPlay()
        stopRecord()
    }

    override fun getCurrentState(): OralState = oralStateObservable.state

    override fun unSubscribe() {
        // Pending delayed playback is removed before the observable and the media manager are
        // destroyed.
        super.unSubscribe()
        mainHandler.removeCallbacksAndMessages(null)
        oralStateObservable.destroy()
        oralPracticeMediaManager.destroy()
    }

    /**
     * Builds one fresh recording model for each server item, using its index as soundIndex and the
     * list size as courseWareSoundCount: three items give soundIndex 0, 1, 2, each with a count of
     * 3.
     */
    private val evaluateMergeFunction = BiFunction<List<AfterClassDataRecordingModel?>, AfterClassModel<AfterClassItemModel>, AfterClassModel<AfterClassDataRecordingModel>> { localModel, courseware ->
        val items = arrayListOf<AfterClassDataRecordingModel>()
        val courseWareSoundCount = courseware.list.size
        val courseWareName = courseware.courseWareName
        courseware.list.forEachIndexed { index, it ->
            items.add(AfterClassDataRecordingModel().apply {
                id = it.id
                this.courseId = this@HomeworkPresenter.courseId ?: ""
                this.courseWareName = courseWareName
                this.soundIndex = index
                this.courseWareSoundCount = courseWareSoundCount
                soundEnTxt = it.soundEnTxt
                soundCnTxt = it.soundCnTxt
                soundMp3Url = it.soundMp3Url

                // Copies stored results from any local row with the same id and courseId onto the
                // new item; null rows are skipped.
                localModel.forEach { model ->
                    model?.let {
                        mergeItemData(this, it)
                    }
                }
            })
        }

        // The merged items are wrapped with the server's courseWareId, name and completion flag.
        AfterClassModel(items, courseware.courseWareId, courseware.courseWareName, courseware.isCompleted)
    }


}
