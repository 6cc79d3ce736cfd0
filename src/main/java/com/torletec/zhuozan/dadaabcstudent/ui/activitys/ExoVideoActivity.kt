/*
 * Plays one video whose title, URL and start position come in as intent extras, and hands the
 * playback position back as an activity result when the screen finishes. The companion's keys are
 * shared by the launcher, onCreate and finish, so the same VIDEO_PROGRESS key is used both to read
 * the start point and to return the position.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import kotlinx.android.synthetic.main.activity_exovideo.*

class ExoVideoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exovideo)
        intent?.apply {
            val title = getStringExtra(VIDEO_KEY_TITLE)
            val url = getStringExtra(VIDEO_KEY_URL)
            // Defaults to 0 when no progress extra is present, as with navigationThis, which sets
            // only the URL and title, so playback then starts from the beginning.
            val progress = getLongExtra(VIDEO_PROGRESS, 0)
            exoVideoView.initConfig(title)
            exoVideoView.playWithoutPrepare(url)
            exoVideoView.seekTo(progress)
        }
    }

    fun getWatchTime(): String = exoVideoView.getProgress().toString()

    override fun finish() {
        val intent = Intent()
        // Uses the same key that onCreate reads, so a caller can pass this value back in to resume
        // from the same spot.
        intent.putExtra(VIDEO_PROGRESS, exoVideoView.getProgress())
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    companion object {

        const val VIDEO_KEY_URL = "key_video_url"
        const val VIDEO_KEY_TITLE = "key_title"
        const val VIDEO_PROGRESS = "key_video_progress"

        fun navigationThis(context: Context, videoUrl: String, title: String = "") {
            val intent = Intent(context, ExoVideoActivity::class.java)
            intent.putExtra(VIDEO_KEY_URL, videoUrl)
            intent.putExtra(VIDEO_KEY_TITLE, title)
            context.startActivity(intent)
        }
    }
}
