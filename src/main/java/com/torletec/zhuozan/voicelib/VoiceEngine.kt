/*
 * Runs speech evaluation in-process. start records the microphone to filePath and, on the main
 * thread, polls the recorder's peak amplitude every VOLUME_INTERVAL; it reports each reading to
 * the OnRecordListener and keeps it in amplitudes. stop ends the take and gives the listener a
 * JSON string with evaluate's scores and the file path. Only one take runs at a time: start and
 * stop both pass through stopRecorder, which also drops the listener that marks a take as running.
 */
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
 * recording. The scoring service (the com.tt SDK and its speech cloud) is not part of this build;
 * the result is worked out here from the recording's loudness over time against the sentence.
 */
class VoiceEngine private constructor(private val context: Context) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: VoiceEngine? = null

        /**
         * Synchronized so that concurrent first calls build one instance. The application context
         * is kept, and any context passed in later is ignored.
         */
        @Synchronized
        fun getInstance(context: Context): VoiceEngine =
                instance ?: VoiceEngine(context.applicationContext ?: context).also { instance = it }

        /**
         * Poll period in milliseconds. evaluate also uses it as the length of time each stored
         * sample stands for.
         */
        private const val VOLUME_INTERVAL = 100L

        /** Loudness (of 32767) from which a sample counts as speech. */
        private const val VOICED_AMPLITUDE = 1500
    }

    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var listener: OnRecordListener? = null
    private var filePath: String? = null
    private var text: String = ""
    private val amplitudes = ArrayList<Int>()

    private val volumeRunnable = object : Runnable {
        override fun run() {
            // A recorder that is missing or already stopped gives 0 instead of throwing.
            val amplitude = try {
                recorder?.maxAmplitude ?: 0
            } catch (e: Exception) {
                0
            }
            amplitudes.add(amplitude)
            // Scales the peak against the 16-bit maximum: 16384 gives 16384*100/32767 = 50. The
            // first argument is always 0.
            listener?.onRecording(0, amplitude * 100 / 32767)
            // The runnable re-posts itself; only removeCallbacks in stopRecorder ends the loop.
            handler.postDelayed(this, VOLUME_INTERVAL)
        }
    }

    /**
     * Reports start and then success at once to the setting's init listener, if one is set.
     */
    private fun init(setting: EngineSetting) {
        val initListener = setting.onInitEngineListener
        initListener?.onStartInitEngine()
        initListener?.onInitEngineSuccess()
    }

    fun initNativeEngine(appKey: String, secretKey: String, userId: String, setting: EngineSetting) = init(setting)

    fun initCloudEngine(appKey: String, secretKey: String, userId: String, setting: EngineSetting) = init(setting)

    fun start(coreType: String, filePath: String, text: String, type: Int, listener: OnRecordListener) {
        // Ends any earlier take first, and this clears its listener, so that listener gets no
        // onRecordEnd.
        stopRecorder()
        this.listener = listener
        this.filePath = filePath
        this.text = text
        // Samples from an earlier take are dropped so the scores cover this take only.
        amplitudes.clear()
        try {
            recorder = MediaRecorder().apply {
                // MediaRecorder needs source, format, encoder and file before prepare, and prepare
                // before start.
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
            // Uses the parameter because stopRecorder has just cleared the field; the listener
            // still gets exactly one onRecordEnd, with an error key instead of result.
            listener.onRecordEnd(JSONObject().put("error", "record failed").toString())
        }
    }

    fun stop() {
        // A null listener means no take is running, so stop does nothing. It is read before
        // stopRecorder clears it.
        val current = listener ?: return
        stopRecorder()
        // audioUrl is the local file path, or an empty string when none is set.
        current.onRecordEnd(JSONObject()
                .put("result", evaluate(text, ArrayList(amplitudes)))
                .put("audioUrl", filePath ?: "")
                .toString())
    }

    /**
     * Scores a recording from its loudness samples (one per VOLUME_INTERVAL): each word gets the
     * share of voiced samples in its stretch of the recording; integrity compares the voiced time
     * with the time the sentence needs (0.4 s a word), fluency the voiced share of the whole take.
     */
    private fun evaluate(text: String, samples: List<Int>): JSONObject {
        // Splits on runs of whitespace and drops blank pieces, so leading spaces add no word and
        // empty text gives no words.
        val words = text.split(Regex("\\s+")).filter { it.isNotBlank() }
        val voiced = samples.map { it > VOICED_AMPLITUDE }
        // The Int count times the Long interval, as float seconds: 12 voiced samples give 1.2 s.
        val voicedSeconds = voiced.count { it } * VOLUME_INTERVAL / 1000f
        // At least one word's worth of time, so the divisor is never zero; empty text needs 0.4 s.
        val needSeconds = maxOf(words.size, 1) * 0.4f
        val integrity = (voicedSeconds / needSeconds * 100).toInt().coerceIn(0, 100)
        // The percentage of voiced samples, for example 12 of 20 gives 60; an empty take gives 0.
        val fluency = if (samples.isEmpty()) 0 else (voiced.count { it } * 100 / samples.size).coerceIn(0, 100)
        val seconds = samples.size * VOLUME_INTERVAL / 1000f
        // The needed time over the take length, capped at 100, so a take shorter than needed also
        // scores 100. Needing 1.2 s in a 2 s take gives 60.
        val speed = if (seconds <= 0f) 0 else (needSeconds / seconds * 100).toInt().coerceIn(0, 100)
        val wordResults = org.json.JSONArray()
        words.forEachIndexed { index, word ->
            val from = index * samples.size / words.size
            // Each word gets an even slice [from, to) of the samples, with at least one sample
            // when any exist. With 20 samples and 3 words the slices are 0-6, 6-13 and 13-20. With
            // fewer samples than words, neighbouring words share a sample; with no samples, to is
            // clamped to 0 and the word scores 0.
            val to = maxOf((index + 1) * samples.size / words.size, from + 1).coerceAtMost(samples.size)
            val part = if (from < to) voiced.subList(from, to) else emptyList()
            val score = if (part.isEmpty()) 0 else part.count { it } * 100 / part.size
            wordResults.put(JSONObject().put("word", word).put("scores", JSONObject().put("overall", score)))
        }
        // Integrity counts 60% and fluency 40%; speed and the word scores do not enter. For 3
        // words and 20 samples with 12 voiced, integrity is 100 and fluency 60, so overall is 84.
        val overall = (integrity * 6 + fluency * 4) / 10
        return JSONObject()
                .put("overall", overall)
                .put("fluency", fluency)
                .put("integrity", integrity)
                .put("speed", speed)
                .put("words", wordResults)
    }

    private fun stopRecorder() {
        // Removed first so that a poll cannot read a released recorder.
        handler.removeCallbacks(volumeRunnable)
        recorder?.let {
            try {
                // stop throws when nothing valid was recorded; the error is logged and release
                // still runs.
                it.stop()
            } catch (e: Exception) {
                Log.e("VoiceEngine", "stop failed", e)
            }
            it.release()
        }
        recorder = null
        // Clearing the listener marks the engine idle for stop.
        listener = null
    }

    /**
     * Works like an aborted take: no onRecordEnd is sent.
     */
    fun release() {
        stopRecorder()
    }
}
