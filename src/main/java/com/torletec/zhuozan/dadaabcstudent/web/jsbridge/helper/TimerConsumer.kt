/*
 * An RxJava consumer for a timer stream: every tick stops the voice evaluation, whatever the
 * tick's value. One lazily created instance is shared by all callers.
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge.helper

import com.torletec.zhuozan.voicelib.VoiceManager
import io.reactivex.functions.Consumer

/**
 * Ends a speech evaluation when its timer fires.
 */
class TimerConsumer private constructor() : Consumer<Long> {

    override fun accept(tick: Long) {
        VoiceManager.stopEvaluate()
    }

    companion object {
        val instance: TimerConsumer by lazy { TimerConsumer() }
    }
}
