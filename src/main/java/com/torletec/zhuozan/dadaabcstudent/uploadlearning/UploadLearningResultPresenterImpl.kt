/*
 * Loads the week on the io thread and hands it to the view on the main thread. uploadVideo chains
 * the video upload, the cover upload and weekAchievementUploadDone, with coarse progress: 0 at the
 * start, 80 once the video is stored and 100 on success. Every subscription joins subscriptions,
 * and the upload chain is also kept in uploadDisposable so that uploadCancel can stop just that
 * chain.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.Constant
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Upload
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.transmit.TransmitManager
import com.torletec.zhuozan.framwork.transmit.UploadResultListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * The week's learning result: its state, and the upload of a video with its cover frame, after
 * which the week is marked as uploaded and reloaded.
 */
class UploadLearningResultPresenterImpl @Inject constructor(private val view: UploadLearningResultContract.View) :
        BasePresenterImpl(view), UploadLearningResultContract.Presenter {

    @Inject
    lateinit var apiService: ApiService

    @Inject
    lateinit var userPreferences: PropertyPreference

    /**
     * Holds the latest upload chain; uploadCancel disposes it and clears it.
     */
    private var uploadDisposable: Disposable? = null

    override fun getWeekAchievementDetail(weekId: Int, isInit: Boolean) {
        ApiService.getWeekAchievementDetail(weekId, AccountManager.accountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.setWeekAchievementDetail(it, isInit)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        // Network errors reach the view only as a toast; what it shows stays as it
                        // was.
                        view.toastError(e)
                    }
                }).addTo(subscriptions)
    }

    override fun uploadVideo(videoPath: String, coverPath: String, weekId: Int, achievementId: Int) {
        view.showUploadProgress(0)
        uploadDisposable = uploadFile(videoPath, "learning_result_video")
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { view.showUploadProgress(PROGRESS_VIDEO_DONE) }
                .observeOn(Schedulers.io())
                .flatMap { video ->
                    uploadFile(coverPath, "learning_result_cover").flatMap { cover ->
                        ApiService.weekAchievementUploadDone(weekId, video, cover)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showUploadProgress(100)
                    view.uploadSuccess()
                    // Reloads with isInit false so the view can tell this reload from the first
                    // load.
                    getWeekAchievementDetail(weekId, false)
                }, {
                    it.printStackTrace()
                    // Every failure, whether from either upload, a bad answer or the done call,
                    // ends here with the same uploadFail.
                    view.uploadFail()
                }).addTo(subscriptions)
    }

    /**
     * Sends one file to the upload service and answers with its stored url.
     */
    private fun uploadFile(path: String, type: String): Observable<String> {
        // Wraps the listener-based transfer in an Observable that emits one url and completes, or
        // fails; the transfer starts only when the Observable is subscribed.
        return Observable.create { emitter ->
            TransmitManager.uploadFile(Constant.UPLOAD_DOMAIN + "v1/common.file.upload", File(path),
                    mapOf("type" to type), object : UploadResultListener {
                override fun onUploadSucceed(responseStr: String?) {
                    val url = try {
                        // A null answer, or missing data or url, yields null here and is caught by
                        // the check below.
                        Gson().fromJson(responseStr, Upload::class.java)?.data?.url
                    } catch (e: JsonParseException) {
                        // tryOnError does not throw if the chain is already disposed, for example
                        // after uploadCancel; return leaves onUploadSucceed without emitting.
                        emitter.tryOnError(e)
                        return
                    }
                    if (url.isNullOrEmpty()) {
                        emitter.tryOnError(IOException("no url in upload answer"))
                    } else {
                        emitter.onNext(url)
                        emitter.onComplete()
                    }
                }

                override fun onUploadFailed() {
                    emitter.tryOnError(IOException("upload failed: $path"))
                }
            })
        }
    }

    override fun uploadCancel() {
        uploadDisposable?.dispose()
        uploadDisposable = null
    }

    companion object {
        private const val PROGRESS_VIDEO_DONE = 80
    }
}
