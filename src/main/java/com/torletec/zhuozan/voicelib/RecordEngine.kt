/*
 * Keeps one shared recorder. startRecord drops any earlier take, creates the file's folders and
 * starts a MediaRecorder on the microphone. stopRecord finalises the take and posts the file to
 * the main thread, while releaseEngine tears the recorder down without a result. The recorder
 * field is the only state, and it is null whenever nothing is recording.
 */
package com.torletec.zhuozan.voicelib

import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File

/**
 * Records the microphone to a file (AAC in MP4).
 */
class RecordEngine private constructor() {

    companion object {
        /**
         * Built on the first getInstance call; by lazy synchronizes by default, so all threads get
         * the same instance.
         */
        private val holder by lazy { RecordEngine() }

        @JvmStatic
        fun getInstance(): RecordEngine = holder
    }

    private var recorder: MediaRecorder? = null
    private var filePath: String? = null

    fun startRecord(filePath: String) {
        // Any take still running is stopped and freed without a callback, so only one
        // MediaRecorder holds the microphone.
        releaseEngine()
        this.filePath = filePath
        // Creates missing folders; a bare file name has no parent and skips this.
        File(filePath).parentFile?.mkdirs()
        try {
            recorder = MediaRecorder().apply {
                // MediaRecorder needs this order: source, then output format, then encoder and
                // file, then prepare before start. Calls out of order throw.
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(filePath)
                prepare()
                start()
            }
        } catch (e: Exception) {
            Log.e("RecordEngine", "start record failed", e)
            // After a failed setup the recorder is null, so a later stopRecord returns at once
            // without a callback.
            releaseEngine()
        }
    }

    /**
     * Stops recording; the callback gets the finished file when one was recorded, on the main
     * thread after this call returns (callers set their own state first).
     */
    fun stopRecord(callback: (File) -> Unit) {
        val current = recorder ?: return
        // Cleared before stop so that a second call, or a failure in stop, can never reach this
        // recorder again.
        recorder = null
        try {
            // stop throws when no valid audio was captured, such as a stop right after start. The
            // callback is then skipped, but release in finally still runs.
            current.stop()
            filePath?.let { Handler(Looper.getMainLooper()).post { callback(File(it)) } }
        } catch (e: Exception) {
            Log.e("RecordEngine", "stop record failed", e)
        } finally {
            current.release()
        }
    }

    fun releaseEngine() {
        recorder?.let {
            try {
                // Failures from stop are ignored because the take is being discarded; release must
                // still run.
                it.stop()
            } catch (e: Exception) {
            }
            it.release()
        }
        recorder = null
    }
}
