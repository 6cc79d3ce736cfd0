/*
 * Drives the follow-read screen one sentence at a time. It holds the article data, the selected
 * sentence index and a single int state, and every state change goes through changeState, which
 * hands the view the old and new state. The model audio plays through the injected player, the
 * student's own take plays through VoiceManager, and recording goes through the evaluate recorder.
 * The recorder's callbacks are posted on the handler before onEvaluated refreshes the row and
 * submits the score. start must run for the player's completion and error callbacks to reset the
 * state, and the sentence methods return early until setData has run.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details

import android.os.Handler
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadParagraphs
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.detail.player.play
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.FollowReadDetailsRecordPathFactory
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.FollowReadEvaluateRecorder
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.LimitCountDownTimer
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.voicelib.VoiceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

/**
 * The view goes to BasePresenterImpl through the constructor and is also injected into the field
 * below.
 */
class FollowReadDetailsPresenter @Inject constructor(view: FollowReadDetailsContract.View) : BasePresenterImpl(view) {

    @Inject
    lateinit var view: FollowReadDetailsContract.View

    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var player: IMediaPlayer

    @Inject
    lateinit var limitCountDownTimer: LimitCountDownTimer

    @Inject
    lateinit var evaluateRecorder: FollowReadEvaluateRecorder

    @Inject
    lateinit var fileSystemManager: IFileSystemManager

    @Inject
    lateinit var handler: Handler

    @Inject
    lateinit var propertyPreference: PropertyPreference

    /**
     * Stays null until setData runs, so the sentence methods return early before then.
     */
    private var data: FollowReadData? = null

    private var paperId: String? = null

    /**
     * Zero-based index into sentenceList; it is stored even when no data is set.
     */
    private var position = 0

    /**
     * Holds one of the STATE_ constants and is changed only through changeState.
     */
    private var state = STATE_NORMAL

    fun start() {
        // The stop state depends on what was playing. A completion during STATE_PLAY_REAL
        // dispatches (1, 2) and then (2, 0).
        player.mediaPlayerCompleteCallBack = {
            changeState(if (state == STATE_PLAY_BACK) STATE_PLAY_BACK_STOP else STATE_PLAY_REAL_STOP)
            changeState(STATE_NORMAL)
        }
        // A load error returns straight to STATE_NORMAL without passing through a stop state.
        player.mediaLoadErrorCallback = { _, _ ->
            view.showPlayErrorMsg(R.string.oral_follow_read_play_error)
            changeState(STATE_NORMAL)
        }
    }

    fun setData(data: FollowReadData) {
        // init is called only when sentenceList is null; every later lookup reads sentenceList.
        if (data.sentenceList == null) {
            data.init()
        }
        this.data = data
        view.showSentenceList(data)
    }

    fun setPaperId(paperId: String?) {
        this.paperId = paperId
    }

    /** One-based number of the sentence shown. */
    fun getCurrentPosition(): Int = position + 1

    /**
     * getOrNull gives null for an index out of range and for an unset list.
     */
    private fun current(): FollowReadParagraphs? = data?.sentenceList?.getOrNull(position)

    fun selectPage(position: Int) {
        // Recording and playback of the old sentence stop before the index moves. The view hears
        // of the page change only when that sentence exists.
        stopRecording()
        stopPlayReal()
        this.position = position
        val sentences = data?.sentenceList ?: return
        current()?.let { view.readPagerChange(it, position, sentences.size) }
    }

    fun isPlayBackEnabled(): Boolean {
        val sentence = current() ?: return false
        // Enabled only when a take for this sentence already exists on disk under the name the
        // path factory builds.
        return recordFile(sentence)?.exists() == true
    }

    fun isRecording(): Boolean = state == STATE_RECORD

    fun startPlayReal() {
        val url = current()?.audioUrl ?: return
        // Ends any earlier playback, with its stop state, before STATE_PLAY_REAL is set.
        stopPlayReal()
        player.play(url, 1f)
        changeState(STATE_PLAY_REAL)
    }

    fun stopPlayReal() {
        player.stop(true)
        // Both players are stopped whatever the state, but states change only if one of them was
        // playing.
        VoiceManager.stopPlayback()
        if (state == STATE_PLAY_REAL || state == STATE_PLAY_BACK) {
            changeState(if (state == STATE_PLAY_BACK) STATE_PLAY_BACK_STOP else STATE_PLAY_REAL_STOP)
            changeState(STATE_NORMAL)
        }
    }

    fun playBack() {
        val file = current()?.let { recordFile(it) }
        if (file == null || !file.exists()) {
            view.showPlayBackError(R.string.oral_follow_read_play_error)
            return
        }
        // Only the player is stopped here, so the view may see STATE_PLAY_REAL change straight to
        // STATE_PLAY_BACK.
        player.stop(true)
        changeState(STATE_PLAY_BACK)
        VoiceManager.startPlayback(file.absolutePath) {
            handler.post {
                // The finish is posted to the handler. The check ignores a finish that arrives
                // after another action has already changed the state.
                if (state == STATE_PLAY_BACK) {
                    changeState(STATE_PLAY_BACK_STOP)
                    changeState(STATE_NORMAL)
                }
            }
        }
    }

    fun startRecording() {
        val sentence = current() ?: return
        val model = data ?: return
        player.stop(true)
        VoiceManager.stopPlayback()
        // The recorder's flag is negated, so the tip shows when that flag is false.
        evaluateRecorder.shouldSpeakLoudlyCallback = { handler.post { view.shouldShowSpeakLoudlyTips(!it) } }
        evaluateRecorder.evaluateFinishCallback = { bean, _, _ ->
            handler.post { onEvaluated(bean) }
        }
        // Uses the same file name that recordFile builds, so the take can be found later by
        // playBack and isPlayBackEnabled.
        evaluateRecorder.startEvaluate(sentence, FollowReadDetailsRecordPathFactory.createFileName(model, sentence),
                limitCountDownTimer.duration, limitCountDownTimer.countDownInterval)
        changeState(STATE_RECORD)
    }

    fun stopRecording() {
        // Does nothing unless recording, so selectPage can call it at any time.
        if (state == STATE_RECORD) {
            evaluateRecorder.release()
            changeState(STATE_NORMAL)
        }
    }

    /**
     * Shows the new score and sends it to the server; the article counts as finished once every
     * sentence has been read. A score the server did not take is told to the user.
     */
    private fun onEvaluated(bean: FollowReadParagraphs) {
        if (state == STATE_RECORD) {
            changeState(STATE_NORMAL)
        }
        val model = data ?: return
        // indexOf gives -1 when the bean is not in the list, and then no row is refreshed.
        val index = model.sentenceList?.indexOf(bean) ?: -1
        if (index >= 0) {
            view.notifyItemChanged(bean, index)
        }
        // False when the list is null. With 3 sentences of which 2 are read, the flag sent is 0.
        val finished = model.sentenceList?.all { it.isRead } == true
        // A null paperId is sent as "". Success is ignored, and failures are printed and toasted.
        // The subscription is kept in subscriptions.
        apiService.submitFollowReadDubbingScore(model.questionId, paperId ?: "", bean.index, bean.currentScore, if (finished) 1 else 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    it.printStackTrace()
                    ToastHelper.toastError(it)
                })
                .addTo(subscriptions)
    }

    private fun recordFile(sentence: FollowReadParagraphs): File? {
        val model = data ?: return null
        return File(fileSystemManager.absolutePath(), FollowReadDetailsRecordPathFactory.createFileName(model, sentence))
    }

    private fun changeState(newState: Int) {
        val previous = state
        state = newState
        view.dispatchState(previous, newState)
    }

    /**
     * The play and record tips read and write the same preference flag.
     */
    fun shouldShowPlayTips(): Boolean = propertyPreference.needShowEvaluateTips()

    fun updatePlayTipState(show: Boolean) = propertyPreference.setNeedShowEvaluateTips(show)

    fun shouldShowRecordTips(): Boolean = propertyPreference.needShowEvaluateTips()

    fun updateRecordTipState(show: Boolean) = propertyPreference.setNeedShowEvaluateTips(show)

    // Hooks for click tracking.
    fun onSentenceSelected() {}

    fun onRecordClick() {}

    fun onRecordPermissionChecking() {}

    fun onPlayRealClick() {}

    fun onPlayBackClick() {}

    fun onDrawerToggle() {}

    /**
     * Pending handler posts are removed first, so no evaluation or playback result reaches the
     * view after the recorder and player are shut down.
     */
    override fun unSubscribe() {
        super.unSubscribe()
        handler.removeCallbacksAndMessages(null)
        evaluateRecorder.stopEvaluate()
        player.destroy()
    }

    /**
     * The two _STOP states are passed through at once on the way back to STATE_NORMAL.
     */
    companion object {
        const val STATE_NORMAL = 0
        const val STATE_PLAY_REAL = 1
        const val STATE_PLAY_REAL_STOP = 2
        const val STATE_PLAY_BACK = 3
        const val STATE_PLAY_BACK_STOP = 4
        const val STATE_RECORD = 5
    }
}
