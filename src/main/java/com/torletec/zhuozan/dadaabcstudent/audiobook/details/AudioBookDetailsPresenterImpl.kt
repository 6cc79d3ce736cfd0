/*
 * Drives the audio-book and dub screens: it loads page data, moves between pages, plays page audio
 * or a user's dub, records and uploads dubbing, and handles likes, publishing and the
 * saved-to-collection flag. Requests go out through apiService or uploadApi on the io or
 * computation scheduler, and results come back on the main thread to update fields and call the
 * view. Playback and recording report progress only by setting stateObservable.state. The observer
 * registered in initialize re-renders the view on each notification and cancels any delayed page
 * turn. initialize must run before playback or recording, because it installs the media-player and
 * recorder callbacks that move between states.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.dadaabcstudent.common.format.realVideoUrl
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer2
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModelData
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingResult
import com.torletec.zhuozan.dadaabcstudent.model.AudioDubDetailsModel
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.Observer
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * Holds page position and the loaded models as plain mutable fields, read and written from
 * main-thread callbacks, and owns the player, recorder and handler until unSubscribe releases
 * them.
 */
class AudioBookDetailsPresenterImpl @Inject constructor(view: AudioBookDetailsContract.View) : BasePresenterImpl(view), AudioBookDetailsContract.Presenter {

    @Inject
    lateinit var view: AudioBookDetailsContract.View
    @JvmField
    val TAG = "AudioBookPresenter"
    @Inject
    lateinit var apiService: ApiService
    @Inject
    lateinit var mediaPlayer: IMediaPlayer2
    @Inject
    lateinit var stateObservable: AudioBookStateObservable
    @Inject
    lateinit var audioBookRecordHelper: AudioBookRecordHelper
    @Inject
    lateinit var propertyPreference: PropertyPreference
    @Inject
    lateinit var fileSystemManager: IFileSystemManager
    @Inject
    lateinit var uploadApi: UploadApi
    @Inject
    lateinit var mainHandler: Handler

    /**
     * The page currently shown, taken from whichever model changePager last used; playback,
     * recording and upload all act on it.
     */
    private var currentPagerData: AudioBookDetailsModelData? = null
    private var audioBookDetailsModel: AudioBookDetailsModel? = null
    private var audioBookDubbingResult: AudioBookDubbingResult? = null
    private var audioDubDetailsModel: AudioDubDetailsModel? = null
    /**
     * Page count of the model loaded most recently, from either the book or the dub request; the
     * completion callback uses it to detect the last page.
     */
    private var maxPagerNumber = 0
    /**
     * Stays -1 until the first changePager call.
     */
    private var pagerIndex = -1
    /**
     * Guards initialize so that callbacks and the observer are registered once per presenter.
     */
    private val isInit = AtomicBoolean(false)

    override fun canShowGuide(): Boolean {
        return propertyPreference.isCanAudioBookGuide
    }

    override fun setCanAudioBookGuide(canGuide: Boolean) {
        propertyPreference.setCanAudioBookGuide(canGuide)
    }

    override fun initialize() {

        // Only the first caller flips false to true; any later call returns here without adding
        // another observer.
        if (!this.isInit.compareAndSet(false, true)) {
            return
        }

        try {
            // 3600 * 24 * 1000 = 86,400,000 ms, so children older than one day are removed; a
            // failure is only logged so that setup continues.
            fileSystemManager.deleteChildrenBeforeTimeStrap(System.currentTimeMillis() - 3600 * 24 * 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mediaPlayer.setErrorCallback { errorCode, _ ->
            view.showError(if (errorCode == 404) R.string.audio_book_load_failed else R.string.audio_book_network_fail)
            //失败置回初始状态
            stateObservable.isAutoPlay = false
            // After an error, auto play is turned off and the state goes back to IDDLE. For
            // example, errorCode 404 shows audio_book_load_failed, and any other code shows
            // audio_book_network_fail.
            stateObservable.state = AudioBookStateObservable.IDDLE
        }

        mediaPlayer.setCompletionCallback {
            Log.d(TAG, "mediaPlayerCompleteCallBack ")

            // With 5 pages, the last page has pagerIndex 4 = maxPagerNumber - 1, so only finishing
            // that page with every page dubbed shows the completed view.
            val allCompleted = isAllDubbingCompleted()

            //全部配音完成
            if (allCompleted && pagerIndex == maxPagerNumber - 1) {
                view.showAllCompleted()

                stateObservable.state = AudioBookStateObservable.IDDLE

                //翻页自动播放
            } else if (isAutoPlay() && (stateObservable.state == AudioBookStateObservable.MUSIC_PLAYING || stateObservable.state == AudioBookStateObservable.COLLECTION_PLAYING)) {
                // The page turn runs 1000 ms later on mainHandler. Any state notification before
                // then cancels it, because the observer clears all pending callbacks.
                mainHandler.postDelayed({
                    changePager(pagerIndex + 1, view.getPagerMode(), isTouch = false)
                }, 1000)

                //播放完成
            } else {
                Log.d(TAG, "mediaPlayerCompleteCallBack " + (stateObservable.state == AudioBookStateObservable.RECORDING))

                // A recording that is still running keeps its RECORDING state when some other
                // playback ends.
                if (stateObservable.state != AudioBookStateObservable.RECORDING) {
                    stateObservable.state = AudioBookStateObservable.IDDLE
                }
            }
        }

        stateObservable.addObserver(Observer { observable, o ->
            mainHandler.removeCallbacksAndMessages(null)
            // Runs on every notification from stateObservable. Clearing mainHandler first means a
            // user action during the one-second gap stops the scheduled auto page turn.
            view.refreshState(stateObservable.mode, stateObservable.state)
        })

        audioBookRecordHelper.recordFinishCallBack = { file, duration ->
            stateObservable.state = AudioBookStateObservable.IDDLE

            if (duration >= 3 * 1000) {
                playBack(file)
                uploadRecordFile(file)
            } else {
                ToastHelper.toast(R.string.audio_book_too_short_record_time)
                file.delete()
            }
        }
    }

    /**
     * Uploads a finished recording for the current page. retry and the original file are passed to
     * the mapper, success and error handlers, so they can act on both the copy and the recording.
     */
    internal fun uploadRecordFile(file: File, retry: Boolean = true) {

        if (!file.exists()) {
            return
        }

        // The saving indicator is shown before the model check, so it also appears when the method
        // returns at the next line.
        view.showRecordSaving()

        val audioBookDetailsModel = audioBookDetailsModel ?: return

        // The recording is copied to a temp_-prefixed file in the managed directory, and the copy
        // is the file that gets posted.
        var newFile = File(fileSystemManager.absolutePath(), "temp_" + file.name)

        if (newFile.exists()) {
            // A leftover copy with the same name is removed first, so the transfer starts from an
            // empty file.
            newFile.delete()
        }

        var input: FileChannel? = null
        var output: FileChannel? = null
        val success = try {
            input = FileInputStream(file).channel
            output = FileOutputStream(newFile).channel
            // transferFrom copies input.size() bytes starting at position 0; both channels are
            // closed in finally whether or not the copy succeeds.
            output.transferFrom(input, 0, input.size())
            true
        } catch (e: Exception) {
            e.printStackTrace()

            false
        } finally {
            input?.close()
            output?.close()
        }

        // fall back to the original recording when the copy failed
        if (!success) {
            newFile = file
        }

        val data = currentPagerData

        // Without a current page there is no soundId to upload against, so nothing is sent.
        if (data != null) {
            val postingFile = newFile
            uploadApi.uploadAudioBookRecord(postingFile, audioBookDetailsModel.courseId, data.soundId)
                .flatMap(AudioBookUploadMapper(data, this, postingFile, audioBookDetailsModel, retry, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AudioBookUploadSuccess(data, this, postingFile, audioBookDetailsModel, retry, file),
                    AudioBookUploadError(data, this, postingFile, audioBookDetailsModel, retry, file))
                .addTo(subscriptions)
        }
    }

    /**
     * Stores the latest dubbing result and writes its dubUrl into the book page at index.
     * getOrNull skips an out-of-range index, but the view is still told to redraw that index.
     */
    internal fun updateDubbingResult(result: AudioBookDubbingResult, index: Int) {
        audioBookDubbingResult = result
        //更新DubData
        val pagerDataByIndex = audioBookDetailsModel?.data?.getOrNull(index)
        pagerDataByIndex?.dubUrl = result.dubUrl
        view.notifyPagerChanged(index)
    }

    override fun fetchAudioBookData(courseId: Int) {
        apiService.requestAudioBookDetails(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoading() }
            .subscribe({ audioBookDetailsModel ->
                view.hideLoading()
                // The model is kept only if validate() passes; otherwise the fields keep their
                // previous values and the view shows the load failure.
                if (audioBookDetailsModel.validate()) {
                    this.audioBookDetailsModel = audioBookDetailsModel
                    maxPagerNumber = audioBookDetailsModel.data.size
                    view.showAudioBook(audioBookDetailsModel)
                } else {
                    view.showLoadFailed()
                }
            }, object : NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException?) {
                    view.hideLoading()
                    view.showLoadFailed()
                }
            })
            .addTo(subscriptions)
    }

    override fun fetchAudioDubData(dubId: Int) {
        apiService.fetchAudiBookDubDetails(dubId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoading() }
            .subscribe({ dubDetailsModel ->
                this.audioDubDetailsModel = dubDetailsModel
                // Dub details overwrite maxPagerNumber too, so the page count comes from whichever
                // request finished last.
                this.maxPagerNumber = dubDetailsModel.data.size
                view.showDubDetails(dubDetailsModel)
                view.hideLoading()
            }, object : NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException?) {
                    view.hideLoading()
                    view.showDubLoadFailed()
                }
            })
            .addTo(subscriptions)
    }

    /**
     * Shows the loading view right away and again on subscribe; a like failure reuses the dub-load
     * failure view.
     */
    override fun giveLike(dubId: Int) {
        view.showLoading()
        apiService.giveLike(dubId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { x -> view.showLoading() }
            .subscribe({
                view.showLikeSuccess()
                view.hideLoading()
            }, object : NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException?) {
                    view.hideLoading()
                    view.showDubLoadFailed()
                }
            })
            .addTo(subscriptions)
    }

    override fun publishDubCircle(dubId: Int) {
        apiService.postDub(dubId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { x -> view.showLoading() }
            .subscribe({
                view.hideLoading()
                view.showPublishSuccess()
            }, object : NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException?) {
                    view.hideLoading()
                    view.showRequestError(e)
                    // The generic request error is always shown. A matching error code also shows
                    // the repeat-publish view.
                    if (e != null && e.errorCode == CODE_PUBLISH_REPEAT) {
                        view.showPublishRepeat()
                    }
                }
            })
            .addTo(subscriptions)
    }

    /**
     * Book mode plays the page's soundMp3 through realImageUrl, and dub mode plays dubUrl through
     * realVideoUrl. If the URL is missing, the method returns before touching the player or the
     * state.
     */
    override fun playReal(mode: Int) {
        val url = if (view.isFromBook()) {
            currentPagerData?.soundMp3?.realImageUrl() ?: return
        } else {
            currentPagerData?.dubUrl?.realVideoUrl() ?: return
        }

        playMusic(url)

        if (view.isFromBook()) {
            stateObservable.state = AudioBookStateObservable.MUSIC_PLAYING
        } else {
            stateObservable.state = AudioBookStateObservable.COLLECTION_PLAYING
        }
    }

    /**
     * True only when the current page has a non-empty dubUrl.
     */
    override fun havePlayBack(): Boolean {
        val data = currentPagerData ?: return false
        return data.dubUrl != null && !TextUtils.isEmpty(data.dubUrl)
    }

    /**
     * With a file, plays that recording. Without one, plays the current page's dub and chooses
     * between the local recording and the remote URL.
     */
    override fun playBack(file: File?) {

        // A null file needs both the model and a current page to work out the dub location.
        if (file == null && (audioBookDetailsModel == null || currentPagerData == null)) {
            return
        }

        var localUrl: String?
        localUrl = null

        if (file == null) {
            val detailsModel = audioBookDetailsModel ?: return
            val data = currentPagerData ?: return
            // Uses the same name factory as startRecord, so this finds the file the recorder wrote
            // for this course and page.
            val targetName = AudioBookRecordPathFactory.createFileName(detailsModel, data)

            val remoteUrl = currentPagerData?.dubUrl

            if (remoteUrl != null) {
                localUrl = remoteUrl.realVideoUrl()
            }

            val dubUpdateTime = currentPagerData?.dubUpdateTime
            // A missing dubUpdateTime counts as 0, so any existing local file is chosen over the
            // remote URL.
            val updateTime = dubUpdateTime ?: 0L

            // prefer the local recording when it is not older than the remote dub
            if (fileSystemManager.childrenExist(targetName)) {
                val len = fileSystemManager.lastModified(targetName)
                // The local file is used when its modification time in seconds is at least
                // dubUpdateTime. Otherwise the remote URL is kept.
                if (len / 1000 >= updateTime) {
                    localUrl = fileSystemManager.absolutePath() + File.separator + targetName
                }
            }

        } else {
            localUrl = file.absolutePath
        }

        // Neither a remote URL nor a suitable local file was found, so a load-failed toast is
        // shown instead of playing.
        if (localUrl != null && !TextUtils.isEmpty(localUrl)) {
            playMusic(localUrl)
            stateObservable.state = AudioBookStateObservable.RECORD_PLAYING
        } else {
            view.showToast(R.string.audio_book_load_failed)
        }
    }

    @Throws(IOException::class)
    override fun startRecord() {
        val model = audioBookDetailsModel ?: return
        val data = currentPagerData ?: return
        stopAutoPlay()
        mediaPlayer.stop()
        audioBookRecordHelper.startRecord(AudioBookRecordPathFactory.createFileName(model, data), 60 * 1000, 1000)
        stateObservable.state = AudioBookStateObservable.RECORDING
    }

    /**
     * Sets IDDLE at once; the recorder's finish callback sets IDDLE again when it delivers the
     * file.
     */
    override fun stopRecord() {
        audioBookRecordHelper.stopRecord()
        stateObservable.state = AudioBookStateObservable.IDDLE
    }

    /**
     * Updates pagerIndex before any early return, so the index moves even when no model is loaded.
     */
    override fun changePager(index: Int, mode: Int, autoPlayPager: Boolean, isTouch: Boolean) {

        pagerIndex = index

        // In book mode an in-range page is marked read and shown, and a read record is sent. The
        // result and any error of that request are ignored.
        if (view.isFromBook()) {
            val detailsModel = audioBookDetailsModel ?: return

            if (index < detailsModel.data.size) {
                currentPagerData = detailsModel.data[index]
                currentPagerData?.read = 1
                view.showPager(detailsModel.data[index], index, detailsModel.data.size, isTouch)
                apiService.updateReadRecord(detailsModel.courseId, detailsModel.data[index].pageCode)
                    .subscribeOn(Schedulers.computation())
                    .subscribe({ integerServiceResponse -> }, { throwable -> })
                    .addTo(subscriptions)

                // A new page starts playing only when auto play was requested or page music was
                // already playing; otherwise it is shown silently.
                if (!autoPlayPager && stateObservable.state != AudioBookStateObservable.MUSIC_PLAYING) {
                    return
                }

                playReal(mode)
            } else {
                // Moving past the last page, for example index 5 of 5, ends playback and shows the
                // completed view only if every page has a dub.
                if (isAllDubbingCompleted()) {
                    view.showAllCompleted()
                }
                stateObservable.state = AudioBookStateObservable.IDDLE
            }
        } else {
            // Dub mode sends no read record and starts playback only when autoPlayPager is set.
            val detailsModel = audioDubDetailsModel ?: return

            if (index < detailsModel.data.size) {
                currentPagerData = detailsModel.data[index]
                currentPagerData?.read = 1
                view.showPager(detailsModel.data[index], index, detailsModel.data.size, isTouch)
                if (autoPlayPager) {
                    playReal(mode)
                }
            }else{
                stateObservable.state = AudioBookStateObservable.IDDLE
            }
        }
    }

    override fun startAutoPlay() {
        stateObservable.isAutoPlay = true
    }

    override fun stopAutoPlay() {
        stateObservable.isAutoPlay = false
    }

    override fun isAutoPlay(): Boolean {
        return stateObservable.isAutoPlay
    }

    override fun isRecord(): Boolean {
        return stateObservable.state == AudioBookStateObservable.RECORDING
    }

    /**
     * Returns unless the player is playing. Each playing state maps to its paused counterpart, and
     * any other state is left as it was.
     */
    override fun playPause() {
        if (!mediaPlayer.isPlaying()) {
            return
        }
        mediaPlayer.pause()

        val state = stateObservable.state
        stateObservable.state = when (state) {
            AudioBookStateObservable.MUSIC_PLAYING -> AudioBookStateObservable.MUSIC_PAUSE
            AudioBookStateObservable.RECORD_PLAYING -> AudioBookStateObservable.RECORD_PAUSE
            AudioBookStateObservable.COLLECTION_PLAYING -> AudioBookStateObservable.COLLECTION_PAUSE
            else -> stateObservable.state
        }
    }

    /**
     * Always calls resume on the player; only the paused states are mapped back to playing.
     */
    override fun playResume() {
        mediaPlayer.resume()

        val state = stateObservable.state
        stateObservable.state = when (state) {
            AudioBookStateObservable.MUSIC_PAUSE -> AudioBookStateObservable.MUSIC_PLAYING
            AudioBookStateObservable.RECORD_PAUSE -> AudioBookStateObservable.RECORD_PLAYING
            AudioBookStateObservable.COLLECTION_PAUSE -> AudioBookStateObservable.COLLECTION_PLAYING
            else -> stateObservable.state
        }

    }

    /**
     * Chooses pause or resume from the player's own isPlaying flag, not from stateObservable.
     */
    override fun playPauseOrResume() {
        if (mediaPlayer.isPlaying()) {
            playPause()
        } else {
            playResume()
        }
    }

    /**
     * The range is inclusive, so num + 1 pages are requested. For example, pagerIndex 2 and num 3
     * give pages 2 to 5, and pages past the end are skipped. Both models are preloaded if both are
     * loaded.
     */
    override fun preLoadAudioBookImage(num: Int) {
        audioBookDetailsModel?.let { audioBookDetailsModel ->
            for (i in pagerIndex..pagerIndex + num) {
                if (i < audioBookDetailsModel.data.size) {
                    val realImageUrl = audioBookDetailsModel.data[i].soundPicture.realImageUrl()
                    view.preloadImage(realImageUrl)
                }
            }
        }

        audioDubDetailsModel?.let { audioDubDetailsModel ->
            for (i in pagerIndex..pagerIndex + num) {
                if (i < audioDubDetailsModel.data.size) {
                    val realImageUrl = audioDubDetailsModel.data[i].soundPicture.realImageUrl()
                    view.preloadImage(realImageUrl)
                }
            }
        }
    }

    override fun getAudioBookDetailsModel(): AudioBookDetailsModel? {
        return audioBookDetailsModel
    }

    override fun getAudioDubDetailsModel(): AudioDubDetailsModel? {
        return audioDubDetailsModel
    }

    override fun getAudioBookDubResult(): AudioBookDubbingResult? {
        return audioBookDubbingResult
    }

    /**
     * Linear search that returns the first book page with a matching soundId, or null when no book
     * is loaded or no page matches.
     */
    private fun findPagerDataBySoundId(soundId: Int): AudioBookDetailsModelData? {
        val details = audioBookDetailsModel ?: return null

        for (datum in details.data) {
            if (datum.soundId == soundId) {
                return datum
            }
        }
        return null
    }

    /**
     * Callers set a playing state right after this returns. The prepared callback reads the state
     * when it runs, so a pause or state change before then keeps the player from starting.
     */
    private fun playMusic(url: String, speed: Float = 1.0f) {
        mediaPlayer.play(url, false)
        mediaPlayer.setSpeed(speed)
        mediaPlayer.setPreparedCallback {
            if (AudioBookStateObservable.MUSIC_PLAYING == stateObservable.state ||
                AudioBookStateObservable.RECORD_PLAYING == stateObservable.state ||
                AudioBookStateObservable.COLLECTION_PLAYING == stateObservable.state
            ) {
                mediaPlayer.play()
            }
        }
    }

    /**
     * False when no book is loaded or it has no pages; true only when every page has a non-empty
     * dubUrl.
     */
    override fun isAllDubbingCompleted(): Boolean {
        val details = audioBookDetailsModel ?: return false

        if (details.data.isEmpty()) {
            return false
        }

        for (datum in details.data) {
            if (datum.dubUrl == null || TextUtils.isEmpty(datum.dubUrl)) {
                return false
            }
        }
        return true
    }

    override fun collectionAudioBook() {
        val model = audioBookDetailsModel ?: return

        apiService.collectionAudioBook(model.courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stringServiceResponse ->
                audioBookDetailsModel?.isCollection = true
                view.refreshCollection(currentIsCollection())

                val intent = Intent()
                intent.action = "action_audio_book_collection_changed"
                intent.putExtra("key_audio_book_collection_changed_value", model as Parcelable)
                // The model is sent as a Parcelable extra under the collection-changed action, so
                // other screens can update the same book.
                DadaEventHelper.send(intent)

                ToastHelper.toast(R.string.audio_book_collection_success)
            }, AudioBookCollectionError())
            .addTo(subscriptions)
    }

    override fun cancelCollectionAudioBook() {

        val model = audioBookDetailsModel ?: return

        // The cancel request takes a vararg of course ids; only this book's id is passed.
        apiService.cancelCollectionAudioBook(*intArrayOf(model.courseId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stringServiceResponse ->
                audioBookDetailsModel?.isCollection = false
                view.refreshCollection(currentIsCollection())

                val intent = Intent()
                intent.action = "action_audio_book_collection_changed"
                intent.putExtra("key_audio_book_collection_changed_value", model as Parcelable)
                DadaEventHelper.send(intent)

                ToastHelper.toast(R.string.audio_book_cancel_collection_success)

            }, AudioBookCancelCollectionError())
            .addTo(subscriptions)
    }

    override fun currentIsCollection(): Boolean {
        val model = audioBookDetailsModel
        return model?.isCollection ?: false
    }

    /**
     * Fetches the details again only to update the collection flag. A valid response replaces the
     * model and the page count, but currentPagerData is not reassigned. A failure only hides the
     * loading view.
     */
    override fun refreshCollectionState() {

        val currentModel = audioBookDetailsModel ?: return

        apiService.requestAudioBookDetails(currentModel.courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view.showLoading() }
            .subscribe({ audioBookDetailsModel ->
                view.hideLoading()

                if (audioBookDetailsModel.validate()) {
                    this.audioBookDetailsModel = audioBookDetailsModel
                    maxPagerNumber = audioBookDetailsModel.data.size

                    view.refreshCollection(currentIsCollection())
                }
            }, object : NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException?) {
                    view.hideLoading()
                }
            })
            .addTo(subscriptions)
    }

    /**
     * After the base cleanup, the player is stopped and released, the state observable and
     * recorder are released, and all pending handler work is dropped, so no delayed page turn runs
     * after teardown.
     */
    override fun unSubscribe() {
        super.unSubscribe()
        mediaPlayer.stop()
        mediaPlayer.release()
        stateObservable.release()
        audioBookRecordHelper.release()
        mainHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Server error code compared with RpcHttpException.errorCode in publishDubCircle.
         */
        private const val CODE_PUBLISH_REPEAT = 11260017L
    }
}
