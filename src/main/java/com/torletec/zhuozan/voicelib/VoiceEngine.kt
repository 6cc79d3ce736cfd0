package com.torletec.zhuozan.voicelib

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tt.listener.OnRecordListener
import com.tt.setting.EngineSetting
import org.json.JSONObject

/**
 * The speech-evaluation engine: records the answer to the given file, reporting loudness while
 * recording. The scoring service (the com.tt SDK and its speech cloud) is not part of this build,
 * so a finished recording ends with a result that carries no score.
 */
class VoiceEngine private constructor(private val context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: VoiceEngine? = null

        @Synchronized
        fun getInstance(context: Context): VoiceEngine =
                instance ?: VoiceEngine(context.applicationContext ?: context).also { instance = it }

        private const val VOLUME_INTERVAL = 100L
    }

    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var listener: OnRecordListener? = null
    private var filePath: String? = null

    private val volumeRunnable = object : Runnable {
        override fun run() {
            val amplitude = try {
                recorder?.maxAmplitude ?: 0
            } catch (e: Exception) {
                0
            }
            listener?.onRecording(0, amplitude * 100 / 32767)
            handler.postDelayed(this, VOLUME_INTERVAL)
        }
    }

    private fun init(setting: EngineSetting) {
        val initListener = setting.onInitEngineListener
        initListener?.onStartInitEngine()
        initListener?.onInitEngineSuccess()
    }

    fun initNativeEngine(appKey: String, secretKey: String, userId: String, setting: EngineSetting) = init(setting)

    fun initCloudEngine(appKey: String, secretKey: String, userId: String, setting: EngineSetting) = init(setting)

    fun start(coreType: String, filePath: String, text: String, type: Int, listener: OnRecordListener) {
        stopRecorder()
        this.listener = listener
        this.filePath = filePath
        try {
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(filePath)
                prepare()
                start()
            }
            listener.onRecordStart()
            handler.postDelayed(volumeRunnable, VOLUME_INTERVAL)
        } catch (e: Exception) {
            Log.e("VoiceEngine", "record failed", e)
            stopRecorder()
            listener.onRecordEnd(JSONObject().put("error", "record failed").toString())
        }
    }

    fun stop() {
        val current = listener ?: return
        stopRecorder()
        current.onRecordEnd(JSONObject()
                .put("error", "speech evaluation service unavailable")
                .put("audioUrl", filePath ?: "")
                .toString())
    }

    private fun stopRecorder() {
        handler.removeCallbacks(volumeRunnable)
        recorder?.let {
            try {
                it.stop()
            } catch (e: Exception) {
                Log.e("VoiceEngine", "stop failed", e)
            }
            it.release()
        }
        recorder = null
        listener = null
    }

    fun release() {
        stopRecorder()
    }
}
