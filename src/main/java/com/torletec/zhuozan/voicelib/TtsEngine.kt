/*
 * Wraps the platform TextToSpeech. Once the synthesizer is ready, start stops whatever is playing,
 * writes the text to the file and queues it for speaking under a fresh utterance id. That id maps
 * to the caller's callback in callbacks, and the progress listener removes the callback and posts
 * it to the main thread on done or error. A start made before initialisation waits in pending, and
 * only the latest one survives. pause and stop silence the output, and resume replays the last
 * request.
 */
package com.torletec.zhuozan.voicelib

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.io.File
import java.util.Locale

/**
 * Text to speech through the device's speech synthesizer: the text is spoken and also written to
 * filePath; the callback runs on the main thread when speaking ends.
 */
class TtsEngine(private val appId: String, context: Context) {

    private val handler = Handler(Looper.getMainLooper())
    private var ready = false
    /**
     * Holds only the most recent start made before initialisation; an earlier one is overwritten
     * and never runs.
     */
    private var pending: (() -> Unit)? = null
    /**
     * Guarded by synchronized because the progress listener may run on another thread than start
     * and stop.
     */
    private val callbacks = HashMap<String, () -> Unit>()
    private var lastText: String? = null
    private var lastPath: String? = null
    private var lastCallback: (() -> Unit)? = null

    private val tts: TextToSpeech = TextToSpeech(context.applicationContext ?: context) { status ->
        ready = status == TextToSpeech.SUCCESS
        // If initialisation fails, ready stays false and the held request is dropped; later starts
        // only replace pending.
        if (ready) {
            pending?.invoke()
        }
        pending = null
    }

    init {
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {}

            override fun onDone(utteranceId: String?) {
                // remove gives null for ids that are not in the map, such as the file_ id of the
                // file job or ids cleared by stop, so those end silently.
                val callback = synchronized(callbacks) { callbacks.remove(utteranceId) }
                callback?.let { handler.post(it) }
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                // An error ends an utterance like a success, so the caller's callback still runs.
                onDone(utteranceId)
            }
        })
    }

    fun start(filePath: String, text: String, speechCallback: () -> Unit) {
        lastText = text
        lastPath = filePath
        lastCallback = speechCallback
        // The file job's id has the file_ prefix and is never in callbacks, so only the end of the
        // spoken utterance reaches speechCallback. QUEUE_ADD queues the speech behind the file job
        // instead of flushing it.
        val speak: () -> Unit = {
            tts.language = Locale.ENGLISH
            val id = "speak_" + System.nanoTime()
            synchronized(callbacks) { callbacks[id] = speechCallback }
            tts.stop()
            tts.synthesizeToFile(text, Bundle(), File(filePath), "file_$id")
            tts.speak(text, TextToSpeech.QUEUE_ADD, Bundle(), id)
        }
        if (ready) speak() else pending = speak
    }

    fun pause() {
        // Nothing of the position is kept, which is why resume starts over.
        tts.stop()
    }

    /**
     * Speaks the last text again from its start (the synthesizer cannot resume mid-sentence).
     */
    fun resume() {
        // Does nothing until start has run at least once.
        val text = lastText ?: return
        val path = lastPath ?: return
        // lastCallback is set together with lastText, so the empty fallback only satisfies the
        // type.
        val callback: () -> Unit = lastCallback ?: {}
        // Going through start means a new utterance id, a rewrite of the same file and a stop of
        // anything still playing.
        start(path, text, callback)
    }

    fun stop() {
        // Clearing the map makes utterances already queued end without a callback. Dropping
        // pending means a late initialisation speaks nothing.
        synchronized(callbacks) { callbacks.clear() }
        pending = null
        tts.stop()
    }
}
