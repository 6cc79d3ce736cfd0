/*
 * Forms the upload chain for a recorded page: the mapper turns the Upload reply into the dubbing
 * request, the success consumer passes the server's result to the presenter, and the error
 * consumer either tries once more with the original recording or shows a network error. All three
 * get the same page data, presenter, posting file and original file, and each deletes the posting
 * file when it is not the original itself. The two collection consumers only toast a fixed message
 * on failure.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import com.torletec.zhuozan.dadaabcstudent.audiobook.R
import com.torletec.zhuozan.dadaabcstudent.model.Upload
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModel
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModelData
import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingResult
import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.File

/**
 * Turns the uploaded file's url into the page's dub on the server.
 */
class AudioBookUploadMapper(
    private val data: AudioBookDetailsModelData,
    private val presenter: AudioBookDetailsPresenterImpl,
    private val postingFile: File,
    private val model: AudioBookDetailsModel,
    private val retry: Boolean,
    private val originalFile: File
) : Function<Upload, ObservableSource<AudioBookDubbingResult>> {
    override fun apply(upload: Upload): ObservableSource<AudioBookDubbingResult> {
        // A missing data or url becomes an IllegalStateException in the stream, so the error
        // consumer runs instead of the dubbing request.
        val url = upload.data?.url ?: return Observable.error(IllegalStateException("no url for ${postingFile.name}"))
        return presenter.apiService.audioBookDubbing(data.soundId, url)
    }
}

/**
 * Hands the dub to the page it was recorded on and drops the temporary copy.
 */
class AudioBookUploadSuccess(
    private val data: AudioBookDetailsModelData,
    private val presenter: AudioBookDetailsPresenterImpl,
    private val postingFile: File,
    private val model: AudioBookDetailsModel,
    private val retry: Boolean,
    private val originalFile: File
) : Consumer<AudioBookDubbingResult> {
    override fun accept(result: AudioBookDubbingResult) {
        if (postingFile != originalFile) {
            postingFile.delete()
        }
        // The index is looked up at delivery time; if data is no longer in model.data, indexOf
        // gives -1 and that is what the presenter receives.
        presenter.updateDubbingResult(result, model.data.indexOf(data))
    }
}

/**
 * A failed upload of the copy is tried once more with the original recording; otherwise the view
 * shows the network error.
 */
class AudioBookUploadError(
    private val data: AudioBookDetailsModelData,
    private val presenter: AudioBookDetailsPresenterImpl,
    private val postingFile: File,
    private val model: AudioBookDetailsModel,
    private val retry: Boolean,
    private val originalFile: File
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
        if (postingFile != originalFile) {
            postingFile.delete()
        }
        if (retry) {
            // The retry passes false, so a second failure ends in the error message rather than
            // another upload.
            presenter.uploadRecordFile(originalFile, false)
        } else {
            presenter.view.showError(R.string.audio_book_network_fail)
        }
    }
}

class AudioBookCollectionError : NetworkErrorConsumer() {
    override fun handleFail(e: RpcHttpException?) {
        // The toast is shown whatever the exception, null included.
        ToastHelper.toast(R.string.audio_book_collection_fail)
    }
}

class AudioBookCancelCollectionError : NetworkErrorConsumer() {
    override fun handleFail(e: RpcHttpException?) {
        ToastHelper.toast(R.string.audio_book_cancel_collection_fail)
    }
}
