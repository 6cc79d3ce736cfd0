/*
 * Launches the camera or the picker from a headless ResultFragment added to the activity, and
 * turns the result into an Observable. requestCamera has the camera write to a new file in the
 * local media folder and emits that path. requestAlbum copies the chosen item into the same folder
 * on an IO thread and emits on the main thread. Each launch gets its own request code and
 * PublishSubject, so several launches can be pending at once.
 */
package com.torletec.zhuozan.framwork.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.FileOutputStream

/**
 * Takes a photo or video with the camera, or picks one from the album; the Observable emits the
 * file's path, or fails with ResultCancelException when the user backs out.
 */
object MediaPickHelper {

    private const val FRAGMENT_TAG = "MediaPickHelperFragment"

    /**
     * Runs work by posting it to a Handler on the main looper.
     */
    private val mainScheduler = Schedulers.from { Handler(Looper.getMainLooper()).post(it) }

    private fun isVideo(acceptType: String) = acceptType.contains("video")

    fun requestCamera(activity: Activity, acceptType: String = "image"): Observable<String> {
        val video = isVideo(acceptType)
        val file = File(LocalStorageHelper.localDirectory(activity),
                System.currentTimeMillis().toString() + if (video) ".mp4" else ".jpg")
        val intent = Intent(if (video) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileHelper.getUri(file))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The result Intent is not read; the emitted path is that of the file passed as
        // EXTRA_OUTPUT.
        return start(activity, intent).map { file.absolutePath }
    }

    fun requestAlbum(activity: Activity, acceptType: String = "image"): Observable<String> {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = if (isVideo(acceptType)) "video/*" else "image/*"
        // Copying runs on an IO thread because it reads the whole file, and a result with no data
        // Uri counts as cancelled.
        return start(activity, intent).observeOn(Schedulers.io()).map { data ->
            val uri = data.data ?: throw ResultCancelException()
            copyToLocal(activity, uri, if (isVideo(acceptType)) ".mp4" else ".jpg")
        }.observeOn(mainScheduler)
    }

    private fun copyToLocal(activity: Activity, uri: Uri, suffix: String): String {
        // file Uris are used in place, without copying.
        if (uri.scheme == "file") return uri.path ?: throw ResultCancelException()
        val file = File(LocalStorageHelper.localDirectory(activity), System.currentTimeMillis().toString() + suffix)
        // A null stream from the resolver is treated as a cancel.
        activity.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        } ?: throw ResultCancelException()
        return file.absolutePath
    }

    private fun start(activity: Activity, intent: Intent): Observable<Intent> {
        val fragmentActivity = activity as? FragmentActivity
                ?: return Observable.error(IllegalStateException("needs a FragmentActivity"))
        val manager = fragmentActivity.supportFragmentManager
        // The fragment is reused by its tag, and commitNowAllowingStateLoss attaches it at once,
        // because a fragment must be attached before it can call startActivityForResult.
        val fragment = manager.findFragmentByTag(FRAGMENT_TAG) as? ResultFragment
                ?: ResultFragment().also { manager.beginTransaction().add(it, FRAGMENT_TAG).commitNowAllowingStateLoss() }
        return fragment.start(intent)
    }

    /**
     * Headless fragment that receives the camera or picker result.
     */
    class ResultFragment : Fragment() {
        private val results = HashMap<Int, PublishSubject<Intent>>()
        private var nextCode = 0x4D50

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Retained so that the pending subjects survive configuration changes while the camera
            // or picker is in front.
            retainInstance = true
        }

        fun start(intent: Intent): Observable<Intent> {
            val subject = PublishSubject.create<Intent>()
            // Masked to the low 16 bits because fragment request codes must fit there; after
            // 0xFFFF the counter wraps to 0.
            val code = nextCode++ and 0xFFFF
            results[code] = subject
            @Suppress("DEPRECATION")
            startActivityForResult(intent, code)
            // A PublishSubject does not replay, so the caller must subscribe before the result
            // arrives.
            return subject
        }

        @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Codes that are not in the map, such as those from other launches, are ignored.
            val subject = results.remove(requestCode) ?: return
            if (resultCode == Activity.RESULT_OK) {
                // An OK result without data still emits, as an empty Intent.
                subject.onNext(data ?: Intent())
                subject.onComplete()
            } else {
                // Every result code other than OK, not just a cancel, ends as
                // ResultCancelException.
                subject.onError(ResultCancelException())
            }
        }
    }
}
