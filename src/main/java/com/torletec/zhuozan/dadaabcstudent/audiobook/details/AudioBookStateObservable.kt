/*
 * Holds the reader's current state and mode on a java.util.Observable and notifies registered
 * observers synchronously, on the calling thread, whenever either property is assigned.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import java.util.Observable

/**
 * Playback/recording state of the reader; observers are told of every change of state or mode.
 */
class AudioBookStateObservable : Observable() {

    var state: Int = IDDLE
        set(value) {
            field = value
            // Without setChanged, Observable.notifyObservers does nothing; assigning the same
            // value again still notifies.
            setChanged()
            notifyObservers(value)
        }

    var mode: Int = MODE_BOOK
        set(value) {
            field = value
            setChanged()
            // Observers receive the current state here, not the new mode, so they have to read
            // mode from the observable.
            notifyObservers(state)
        }

    var isAutoPlay: Boolean = false

    fun release() {
        // State and mode keep their values; only the observers and the auto-play flag are cleared.
        deleteObservers()
        isAutoPlay = false
    }

    companion object {
        const val IDDLE = 0
        const val MUSIC_PLAYING = 1
        const val MUSIC_PAUSE = 2
        const val RECORDING = 3
        const val RECORD_PLAYING = 4
        const val RECORD_PAUSE = 5
        const val COLLECTION_PLAYING = 6
        const val COLLECTION_PAUSE = 7

        const val MODE_BOOK = 0
        const val MODE_DUB = 1
    }
}
