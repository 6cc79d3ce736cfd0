/*
 * Plays a short spoken clip that grades a score. initSoundPool must run before play or release,
 * because soundPool is lateinit and reading it earlier throws. It loads six raw clips and keeps
 * the sound ids that play later picks from.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.media

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import com.torletec.zhuozan.dadaabcstudent.oral.R

object SoundPoolManager {

    private lateinit var soundPool: SoundPool

    private var tryAgain: Int = 0
    private var good: Int = 0
    private var greatJob: Int = 0
    private var wellDone: Int = 0
    private var excellent: Int = 0
    private var brilliant: Int = 0



    fun initSoundPool(context: Context) {
        soundPool =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder().build()
            } else {
                // Older API levels use the deprecated constructor, which allows at most one stream
                // at a time, on the music stream.
                SoundPool(1, AudioManager.STREAM_MUSIC,0)
            }
        tryAgain = soundPool.load(context, R.raw.oral_try_again,1)
        good = soundPool.load(context, R.raw.oral_good,1)
        greatJob = soundPool.load(context, R.raw.oral_great_job,1)
        wellDone = soundPool.load(context, R.raw.oral_well_done,1)
        excellent = soundPool.load(context, R.raw.oral_excellent,1)
        brilliant = soundPool.load(context, R.raw.oral_brilliant,1)
    }

    fun play(score: Int) {
        when {
            // Bands are tried in order, and any negative score also lands here. A score above 100
            // matches nothing and stays silent. For example, 85 plays the well-done clip.
            score <= 59 -> {
                soundPool.play(tryAgain, 0.8f, 0.8f, 100, 0, 1f)
            }
            score in 60..69 -> {
                soundPool.play(good, 0.8f, 0.8f, 100, 0, 1f)
            }
            score in 70..79 -> {
                soundPool.play(greatJob, 0.8f, 0.8f, 100, 0, 1f)
            }
            score in 80..89 -> {
                soundPool.play(wellDone, 0.8f, 0.8f, 100, 0, 1f)
            }
            score in 90..99 -> {
                soundPool.play(excellent, 0.8f, 0.8f, 100, 0, 1f)
            }
            score == 100 -> {
                soundPool.play(brilliant,  0.8f, 0.8f, 100, 0, 1f)
            }
        }
    }

    fun release() {
        soundPool.release()

    }

}
