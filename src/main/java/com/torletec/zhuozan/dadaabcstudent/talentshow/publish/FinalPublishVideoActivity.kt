/*
 * Reads the video id and url from the intent, draws one frame of the video into a cache file and
 * shows it in the crop view. A tap on publish saves the cropped image and hands its path to the
 * presenter. publishCoverResult then receives the upload, and its url goes with the video id to
 * publishVideo; showPublishResult ends the screen. The order is fixed because publishing needs the
 * cover address that the upload returns.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.publish

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.Upload
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.dadaabcstudent.talentshow.crop.UCropLayout
import com.yalantis.ucrop.callback.BitmapCropCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * Publish, step 2: a frame of the chosen video is the cover, cropped 4:3 in the UCropLayout;
 * "publish" uploads the cropped cover, then shares the video with the cover's address.
 */
class FinalPublishVideoActivity : BaseActivity(), Injectable, FinalPublishContract.View {

    @Inject
    lateinit var presenter: FinalPublishContract.Presenter

    /**
     * Empty when the intent carries no id; it is read only when the cover upload comes back.
     */
    private var videoId: String = ""

    /**
     * Lazy so the view is looked up after setContentView; the !! fails if the layout lacks it.
     */
    private val cropLayout: UCropLayout by lazy { findViewById<UCropLayout>(R.id.publishCropLayout)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talentshow_activity_final_publish)
        videoId = intent.getStringExtra(KEY_VIDEO_ID) ?: ""
        val videoUrl = intent.getStringExtra(KEY_VIDEO_URL) ?: ""
        loadCover(videoUrl)
        findViewById<TextView>(R.id.publishVideoButton)!!.setOnClickListener {
            publish()
        }
    }

    /**
     * The video's first frame is saved in the cache and handed to the crop view.
     */
    private fun loadCover(videoUrl: String) {
        // A fixed name, so each load overwrites the previous source frame.
        val coverFile = File(cacheDir, "talentshow_cover_source.jpg")
        Observable.fromCallable {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(videoUrl.realH5Url(), HashMap())
                // A missing frame becomes an exception, which ends in showError rather than an
                // empty crop view.
                val frame = retriever.frameAtTime ?: throw IllegalStateException("no frame in $videoUrl")
                FileOutputStream(coverFile).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            } finally {
                // Released in finally so the retriever is freed when reading or saving fails as
                // well.
                retriever.release()
            }
            coverFile
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The first uri is the frame to crop, the second the file in the cache where
                    // the cropped cover will be written.
                    cropLayout.cropImageView?.setImageUri(Uri.fromFile(it), Uri.fromFile(File(cacheDir, COVER_NAME)))
                }, {
                    it.printStackTrace()
                    showError()
                }).addTo(subscriptions)
    }

    private fun publish() {
        // Without a crop view the tap does nothing.
        val cropImageView = cropLayout.cropImageView ?: return
        cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, object : BitmapCropCallback {
            override fun onBitmapCropped(resultUri: Uri, offsetX: Int, offsetY: Int, imageWidth: Int, imageHeight: Int) {
                // A result without a path is dropped and nothing is uploaded.
                presenter.publishCover(resultUri.path ?: return)
            }

            override fun onCropFailure(t: Throwable) {
                t.printStackTrace()
                toastError(t)
            }
        })
    }

    override fun publishCoverResult(upload: Upload) {
        // A missing upload url is passed on as an empty string.
        presenter.publishVideo(videoId, upload.data?.url ?: "")
    }

    override fun showPublishResult(boolean: Boolean) {
        if (boolean) {
            // RESULT_OK reaches the screen that opened the selection step, since that step
            // forwards its result here.
            setResult(RESULT_OK)
            finish()
        } else {
            toastError(null)
        }
    }

    companion object {
        const val KEY_VIDEO_ID = "video_id"
        const val KEY_VIDEO_URL = "video_url"
        const val KEY_COVER_URL = "cover_url"
        private const val COVER_NAME = "talentshow_cover.jpg"
    }
}
