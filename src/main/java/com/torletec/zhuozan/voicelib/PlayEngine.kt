/*
 * Plays an audio file through one MediaPlayer that is reused across calls. start resets the
 * player, prepares it synchronously and reports the outcome through a callback. pause and stop act
 * only while audio is playing.
 */
package com.torletec.zhuozan.voicelib

import android.media.MediaPlayer
import android.util.Log
import java.io.File

/**
 * 播放的工具类
 */
class PlayEngine{

    private val tag=javaClass.name
    private val mediaPlayer = MediaPlayer()

    fun start(filePath: String, playbackCallback: (success:Boolean)->Unit) {
        if (mediaPlayer.isPlaying){
            mediaPlayer.stop()
        }
        val file=File(filePath)
        if (file.exists()){
            // reset returns the player to its idle state, which setDataSource needs after an
            // earlier playback.
            mediaPlayer.reset()
            mediaPlayer.setDataSource(filePath)
            // prepare blocks the calling thread until the file is ready.
            mediaPlayer.prepare()
            mediaPlayer.start()

            Log.d(tag,"start playback")
            // The callback gets true only when playback finishes on its own. Stopping playback
            // through stop never invokes it.
            mediaPlayer.setOnCompletionListener {
                Log.d(tag,"finish playback")
                playbackCallback.invoke(true)
                it.stop()
            }
        }else{
            Log.e(tag,"file not exist")
            playbackCallback.invoke(false)
        }
    }

    fun pause(){
        if (mediaPlayer.isPlaying){
            mediaPlayer.pause()
        }
    }

    fun stop(){
        if (mediaPlayer.isPlaying){
            mediaPlayer.stop()
        }
    }
}
