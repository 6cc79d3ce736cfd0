/*
 * Presenter for a sentence-by-sentence speaking practice screen. It loads a course ware list,
 * plays and records each sentence through the media manager, and stores scores locally or on the
 * server depending on the account. It also publishes a play, record or normal state to registered
 * observers. fetchEvaluateList must run first: it registers the media callbacks and sets
 * courseWare and position, and until then checkPosition turns every media action into a stop. The
 * fields position, isModeEnToCn and autoPlay are shared by every handler and decide which sentence
 * and which score fields each call uses.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import android.os.Handler

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.EvaluateCourseWare
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractiseScore
import com.torletec.zhuozan.dadaabcstudent.oral.detail.media.OralPracticeMediaManager
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralState
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObserver
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateCnScoreDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateScoreDbHelper
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Named

/**
 * The view is handed to the base class and also kept here, because every handler reports to it
 * directly.
 */
class OralPracticeDetailPresenter @Inject constructor(private val view: OralPracticeDetailContract.View) : BasePresenterImpl(view),
    OralPracticeDetailContract
    .Presenter {

    // Null until the first successful fetch; a later fetch replaces it whole.
    private var courseWare: EvaluateCourseWare? = null

    @Inject
    lateinit var oralStateObservable: OralStateObservable

    // -1 means no sentence is selected. A fetch sets it to 0, and onPageChanged sets it to the
    // pager index.
    private var position: Int = -1

    // Guards initialize, so the media listener is registered only once even when the list is
    // fetched again after an error.
    private val isInit = AtomicBoolean(false)

    // When true, the end of real playback starts recording at once, and each score moves to the
    // next page after 1500 ms.
    private var autoPlay: Boolean = false

    // True selects the currentScore, recordTimes and highestScore fields, the plain score table
    // and mode value 0. False selects the cn fields, the cn table and value 1.
    private var isModeEnToCn = true

    // Taken from the fetched or server-updated course ware; a null count becomes 0.
    private var finishedAmount: Int = 0

    // Set once the last sentence has a recorded result; nothing in this class clears it.
    private var finishLastPractise: Boolean = false

    @Inject
    lateinit var oralPracticeMediaManager: OralPracticeMediaManager

    @Inject
    lateinit var evaluateScoreDbHelper: EvaluateScoreDbHelper

    @Inject
    lateinit var evaluateCnScoreDbHelper: EvaluateCnScoreDbHelper

    @Inject
    lateinit var evaluateDbHelper: EvaluateDbHelper

    @Inject
    @field:Named("MainLooper")
    lateinit var mainHandler: Handler

    // Only the remote course ware is returned. zip still waits for one item from each local load,
    // so those loads gate when the list appears even though their values are dropped.
    private val evaluateMergeFunction =
        Function4<List<VoicePractiseScore?>, List<VoicePractiseScore?>, List<VoicePractise?>, EvaluateCourseWare, EvaluateCourseWare> { _, _, _, remoteCourseWare ->
            remoteCourseWare
        }

    private fun initialize() {
        if (isInit.compareAndSet(false, true)) {
            oralPracticeMediaManager.setOnStateChanged(object : OralPracticeMediaManager.OnStateChangedListener {
                override fun onPlayRealFinished() {
                    // Each finished real playback is counted on the server before auto play chains
                    // into recording.
                    addListenTime()
                    if (autoPlay) {
                        startRecord()
                    }
                }

                override fun onRecordFinished(voicePractise: VoicePractise) {
                    updatePractiseVoiceRecord(voicePractise)
                }
            })
        }
    }

    override fun fetchEvaluateList(courseId: String, bookCategoryId: String, courseType: Int) {
        initialize()
        view.showLoading()
        // All four sources run on the io scheduler, and the merged result is delivered on the main
        // thread.
        Observable.zip<List<VoicePractiseScore?>, List<VoicePractiseScore?>, List<VoicePractise?>, EvaluateCourseWare, EvaluateCourseWare>(
            evaluateScoreDbHelper.loadAllRecords(),
            evaluateCnScoreDbHelper.loadAllRecords(),
            getLocalEvalObs(),
            ApiService.fetchEvaluateList(courseId, bookCategoryId, courseType),
            evaluateMergeFunction
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { t: EvaluateCourseWare ->
                view.hideLoading()
                finishedAmount = t.finishedAmount ?: 0
                // courseType is copied from the argument onto the result, and position is reset to
                // 0 so the first page is the current one.
                t.courseType = courseType
                courseWare = t
                this@OralPracticeDetailPresenter.position = 0
                view.showEvaluateList(t)
            }, object : NetworkErrorConsumer() {
                // On failure courseWare and position keep their previous values.
                override fun handleFail(e: RpcHttpException?) {
                    view.hideLoading()
                    view.showError()
                }
            }).let { subscriptions.add(it) }
    }

    private fun addListenTime() {
        checkPosition {
            // Fire and forget: both the result and any error are ignored.
            ApiService.addListenTimes(it).subscribeOn(Schedulers.computation())
                .subscribe({}, {})
                .let { subscriptions.add(it) }
        }
    }

    private fun getLocalEvalObs(): Observable<List<VoicePractise?>> {
        return if (AccountManager.isLogin()) {
            // For a logged-in account the server holds the records, so this source gives one empty
            // list and zip goes on with the remote course ware.
            Observable.create { emitter: ObservableEmitter<List<VoicePractise?>> -> emitter.onNext(emptyList()); emitter.onComplete() }
        } else {
            evaluateDbHelper.loadAllRecords()
        }
    }

    private fun updatePractiseVoiceRecord(voicePractise: VoicePractise) {
        // Example: with 10 sentences, a record at position 9 sets the flag.
        if (courseWare != null && position == courseWare?.list?.size!! - 1) {
            finishLastPractise = true
        }
        // Path with no account: the score is written to the table for the current mode, the
        // attempt count is raised, and the highest score becomes the larger of the old and current
        // values. For example, highest 70 with current 85 gives 85, and with current 60 it stays
        // 70. The practise itself is saved afterwards.
        if (AccountManager.account == null) {
            val practiseScore = VoicePractiseScore(
                voicePractise.id,
                if (isModeEnToCn) voicePractise.currentScore else voicePractise.cnCurrentScore,
                voicePractise.score,
                voicePractise.fluency,
                voicePractise.integrity,
                voicePractise.speed,
                if (isModeEnToCn) 0 else 1
            )
            if (isModeEnToCn) {
                evaluateScoreDbHelper.insertRecord(practiseScore)
                voicePractise.recordTimes++
                voicePractise.highestScore = voicePractise.highestScore.coerceAtLeast(voicePractise.currentScore)
            } else {
                evaluateCnScoreDbHelper.insertRecord(practiseScore)
                voicePractise.cnRecordTimes++
                voicePractise.cnHighestScore = voicePractise.cnHighestScore.coerceAtLeast(voicePractise.cnCurrentScore)
            }
            evaluateDbHelper.insertRecord(voicePractise)

            view.updateEvaluateView(voicePractise)
            onScoreUpdated()

        } else {
            // Path with an account: the server returns the updated practise. The recorded
            // colorText is copied onto it, and finishedAmount is refreshed from the response.
            ApiService.updateStudentEvaluateRecord(voicePractise, view.getCourseType(), if (isModeEnToCn) 0 else 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { t ->
                        t.colorText = voicePractise.colorText
                        finishedAmount = t.finishedAmount ?: 0
                        view.updateEvaluateView(t)
                        onScoreUpdated()
                    },
                    object : NetworkErrorConsumer() {
                        override fun handleFail(e: RpcHttpException?) {
                            view.toastError(e)
                        }
                    }).let { subscriptions.add(it) }
        }
    }

    override fun start() {
        // Only the error-report reasons are loaded here; the list itself comes from
        // fetchEvaluateList.
        requestErrorReportingReason()
    }

    /**
     * After a scored attempt the first-use tips may show; in auto-play the pager moves on to the
     * next sentence.
     */
    private fun onScoreUpdated() {
        view.showGuide()
        if (autoPlay) {
            // The delayed page change is cleared by unSubscribe through
            // removeCallbacksAndMessages.
            mainHandler.postDelayed({ view.showNextPosition() }, 1500)
        }
    }

    override fun upLoadEvaluateError(errorId: Int) {
        // Returns without a request when no course ware is loaded.
        val voicePractise = courseWare?.list?.get(position) ?: return
        ApiService.voicePracticeErrorReporting(errorId, voicePractise.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Any> {
                view.onUpLoadEvaluateErrorSuccess()
            }, object : NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException?) {
                    view.toastError(e)
                }
            }).let { subscriptions.add(it) }
    }

    override fun requestErrorReportingReason() {
        // Reasons are requested only when logged in, and a failure is dropped without notifying
        // the view.
        if (AccountManager.isLogin()) {
            ApiService.voicePracticeErrorReportingReason()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { t ->
                        view.readVoicePracticeErrorModel(t)
                    },
                    object : NetworkErrorConsumer() {
                        override fun handleFail(e: RpcHttpException?) {
                        }
                    }).let { subscriptions.add(it) }
        }
    }

    // Sets the flag to true and replays the current sentence. If nothing is selected,
    // checkPosition stops playback instead.
    override fun changeModeCn() {
        isModeEnToCn = true
        view.onTypeChanged(isModeEnToCn)
        playReal()
    }

    override fun changeModeEn() {
        // The highlight is cleared before the flag turns false, so the view redraws the sentence
        // without colouring. Nothing changes if no sentence is selected.
        checkPosition {
            it.colorText = null
            view.updateEvaluateView(it)
            isModeEnToCn = false
            stopPlay()
            view.onTypeChanged(isModeEnToCn)
        }
    }

    override fun unSubscribe() {
        // Order: subscriptions are disposed first, then pending auto-advance posts are removed,
        // then the state observable and media manager are destroyed.
        super.unSubscribe()
        mainHandler.removeCallbacksAndMessages(null)

        oralStateObservable.destroy()
        oralPracticeMediaManager.destroy()
    }

    override fun onPageChanged(position: Int) {
        // it was looked up with the old position before this.position is overwritten, so recording
        // stops on the page being left and that page's highlight is cleared.
        if (!isModeEnToCn) {
            checkPosition {
                this.position = position
                oralPracticeMediaManager.stopRecording(it, isModeEnToCn)
                if (it.colorText != null) {
                    it.colorText = null
                    view.updateEvaluateView(it)
                }
            }
        }
        // The position is updated in both modes. The new page then either plays its real audio or
        // stops playback.
        this.position = position
        view.onTypeChanged(isModeEnToCn)
        if (isModeEnToCn)
            playReal()
        else
            stopPlay()
    }

    override fun registerStateObserver(vararg observer: OralStateObserver) {
        oralStateObservable.registerObserver(*observer)
    }

    override fun playReal() {
        checkPosition {
            oralPracticeMediaManager.play(
                it
            )
            // The state is published after playback has started.
            oralStateObservable.changeState(OralState.PLAY_REAL)
        }
    }

    override fun playBack() {
        checkPosition {
            oralPracticeMediaManager.playBack(
                it, isModeEnToCn
            )
            oralStateObservable.changeState(OralState.PLAY_BACK)
        }
    }

    override fun stopPlay() {
        oralPracticeMediaManager.stop()
        oralStateObservable.changeState(OralState.NORMAL)
    }

    override fun onViewPause() {
        // Recording and auto play stop, but the observable state is not changed here.
        oralPracticeMediaManager.stopRecording()
        stopAutoPlay()
    }


    override fun stopAutoPlay() {
        autoPlay = false
    }

    override fun startAutoPlay() {
        autoPlay = true
        playReal()
    }

    override fun startRecord() {
        checkPosition {
            // If record throws IllegalStateException, the error is shown and the state returns to
            // NORMAL, so observers do not stay in RECORD.
            try {
                oralPracticeMediaManager.record(
                    it, isModeEnToCn
                )
                oralStateObservable.changeState(OralState.RECORD)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                view.toastError(e)
                oralStateObservable.changeState(OralState.NORMAL)
            }
        }
    }

    override fun stopRecord() {
        oralPracticeMediaManager.stopRecording()
        oralStateObservable.changeState(OralState.NORMAL)
    }

    override fun getCurrentState(): OralState {
        return oralStateObservable.state
    }

    override fun currentPosition(): Int {
        return position
    }

    override fun havePlayBack(position: Int): Boolean {
        var result = false
        // The lookup uses the presenter's current position. The error lambda replaces the default
        // stopPlay, so a missing selection yields false without stopping playback.
        checkPosition({ result = false }) {
            result = oralPracticeMediaManager.checkPosition(it, isModeEnToCn)
        }
        return result
    }

    override fun isModeEnToCn(): Boolean {
        return isModeEnToCn
    }

    /**
     * Runs [action] with the practise at the current position; [error] runs when the list is empty
     * or no position is selected yet.
     */
    private fun checkPosition(
        error: () -> Unit = { stopPlay() },
        action: (VoicePractise) -> Unit
    ) {

        // An empty list or position -1 runs error. A null courseWare falls through to the elvis
        // return below, so neither error nor action runs.
        if (courseWare?.list != null && courseWare?.list!!.isEmpty()) {
            error.invoke()
            return
        }

        if (position == -1) {
            error.invoke()
            return
        }

        val voicePractise = courseWare?.list?.get(position) ?: return
        action.invoke(voicePractise)
    }

    override fun isAutoPlay(): Boolean {
        return autoPlay
    }


    override fun getFinishPracticeProgress(): Float {
        return if (courseWare != null) {
            // Example: 3 finished of 12 sentences gives 0.25. An empty list divides a float by
            // zero, which gives NaN or Infinity rather than throwing.
            finishedAmount.toFloat() / courseWare!!.list.size
        } else 0f
    }

    override fun getFinishPracticeCount(): Int {
        return finishedAmount
    }

    override fun getFinishLastPractice(): Boolean {
        return finishLastPractise
    }

}
