/*
 * Loads a follow-read article and plays its audio. loadData wires the player callbacks, fetches on
 * an IO thread and hands the result to the view on the main thread. One completion callback serves
 * both paragraphs and keywords, and playingWord tells them apart: a finished paragraph starts the
 * next one, while a finished keyword is reported to the view.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadData
import com.torletec.zhuozan.dadaabcstudent.oral.detail.player.play
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class FollowReadPresenterImpl @Inject constructor(private val view: FollowReadContract.View) : BasePresenterImpl(view),
        FollowReadContract.Presenter {

    @Inject
    lateinit var player: IMediaPlayer

    @Inject
    lateinit var apiService: ApiService

    private var followReadData: FollowReadData? = null

    /** realIndex of the paragraph being read aloud, -1 while a keyword plays. */
    private var currentIndex = -1

    /**
     * True while a keyword plays. playAudio sets it; it is cleared when a paragraph is selected,
     * when the keyword ends or when its paraphrase is dismissed.
     */
    private var playingWord = false

    override fun loadData(courseId: String, paperId: String) {
        // The callbacks are set here rather than at construction, so they only exist once loadData
        // has run.
        player.mediaPlayerCompleteCallBack = { onPlayCompleted() }
        player.mediaLoadErrorCallback = { _, _ -> view.toastPlayError() }
        view.showLoading()
        apiService.getFollowReadData(courseId, paperId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.hideLoading()
                    it.init()
                    followReadData = it
                    view.hidePlaceholder()
                    view.displayFollowReadData(it)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.showError()
                    }
                })
                .addTo(subscriptions)
    }

    override fun getFollowReadData(): FollowReadData? = followReadData

    override fun selectParagraphs(index: Int) {
        // If getParagraph returns null, or no data has loaded yet, the call is ignored and
        // currentIndex stays as it was. A paragraph without audioUrl is still highlighted but
        // nothing plays, so no completion follows and reading stops there.
        val paragraph = followReadData?.getParagraph(index) ?: return
        currentIndex = index
        playingWord = false
        view.selectParagraphs(index)
        paragraph.audioUrl?.let { player.play(it, 1f) }
    }

    override fun playAudio(url: String) {
        playingWord = true
        player.play(url, 1f)
    }

    override fun pause() {
        player.pause()
    }

    override fun resume() {
        // Only a paragraph resumes; while a keyword is selected, or before any paragraph has been
        // chosen, nothing happens.
        if (!playingWord && currentIndex != -1) {
            player.resume()
        }
    }

    override fun onParaphraseDismissed() {
        if (playingWord) {
            player.stop(true)
            playingWord = false
        }
    }

    /** A paragraph that ends moves the reading on to the next one; a keyword just stops. */
    private fun onPlayCompleted() {
        if (playingWord) {
            playingWord = false
            view.playWordCompleted()
            return
        }
        val data = followReadData ?: return
        // Example: with 5 paragraphs and currentIndex 3, paragraph 4 starts; at 4, 5 is not below
        // 5 and reading stops.
        if (currentIndex + 1 < data.getParagraphSize()) {
            selectParagraphs(currentIndex + 1)
        }
    }

    override fun unSubscribe() {
        super.unSubscribe()
        player.destroy()
    }
}
