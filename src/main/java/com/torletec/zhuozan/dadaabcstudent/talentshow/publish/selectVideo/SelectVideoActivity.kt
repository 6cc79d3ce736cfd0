/*
 * Lists the student's recorded videos by subject in a two-column grid and hands the chosen one to
 * the publish step. The presenter fetches the subjects and answers through showListData or
 * showErrorView. The list is kept in subjects, which both the popup and selectSubject read by
 * position, and the grid adapter's videos are swapped for those of the chosen subject. One
 * PopupWindow is kept, so a second tap on the subject label closes it.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.publish.selectVideo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.model.DaTalentShowRecordingVideo
import com.torletec.zhuozan.dadaabcstudent.model.DaTalentShowVideo
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishVideoActivity
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.PlaceholderLayout
import com.torletec.zhuozan.framwork.image.ImageLoader

/**
 * Publish, step 1: the student's recorded videos by subject; the subject is picked from a popup
 * list, a tap on a video goes on to the cover and publish step.
 */
class SelectVideoActivity : BaseActivity(), SelectVideoContract.View {

    /**
     * Created in onCreate; the retry in showErrorView reaches it through a null check.
     */
    private var presenter: SelectVideoContract.Presenter? = null
    /**
     * Shared by selectSubject and the popup adapter, so a popup position picks the same entry in
     * both.
     */
    private var subjects: List<DaTalentShowRecordingVideo> = emptyList()
    private var popupWindow: PopupWindow? = null
    private val videoAdapter = VideoAdapter()

    private val subjectView: TextView by lazy { findViewById<TextView>(R.id.selectSubjectTextView)!! }
    private val placeholderLayout: PlaceholderLayout by lazy { findViewById<PlaceholderLayout>(R.id.selectVideoPlaceholderLayout)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talentshow_activity_select_video)
        findViewById<RecyclerView>(R.id.selectVideoRecyclerView)!!.apply {
            layoutManager = GridLayoutManager(this@SelectVideoActivity, 2)
            adapter = videoAdapter
        }
        subjectView.setOnClickListener { toggleSubjects() }
        // The loading view is shown before the fetch starts; showListData or showErrorView is the
        // answer.
        presenter = SelectVideoPresenter(this).also {
            showLoading(null)
            it.getVideoListData()
        }
    }

    override fun showListData(data: List<DaTalentShowRecordingVideo>) {
        subjects = data
        // An empty result hides the subject label as well, so the popup can't be opened on an
        // empty list.
        if (data.isEmpty()) {
            subjectView.visibility = View.GONE
            placeholderLayout.showEmpty()
        } else {
            placeholderLayout.hide()
            subjectView.visibility = View.VISIBLE
            // The first subject is shown by default.
            selectSubject(0)
        }
    }

    /**
     * The message is not shown; the retry shows loading again and repeats the fetch.
     */
    override fun showErrorView(message: String?) {
        placeholderLayout.showError {
            showLoading(null)
            presenter?.getVideoListData()
        }
    }

    private fun selectSubject(position: Int) {
        // A position outside the list is ignored.
        val subject = subjects.getOrNull(position) ?: return
        subjectView.text = subject.subjectName
        videoAdapter.videos = subject.data
        // The whole grid is redrawn because the list is swapped rather than changed item by item.
        videoAdapter.notifyDataSetChanged()
    }

    private fun toggleSubjects() {
        // A tap while the popup is showing only closes it.
        popupWindow?.takeIf { it.isShowing }?.let {
            it.dismiss()
            return
        }
        // Otherwise a new list and popup are built from the current subjects on every open.
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@SelectVideoActivity)
            // Opaque white, so the grid does not show through the popup.
            setBackgroundColor(0xFFFFFFFF.toInt())
            adapter = SelectVideoPopupAdapter(this@SelectVideoActivity, subjects).apply {
                onItemClick { _, position ->
                    popupWindow?.dismiss()
                    selectSubject(position)
                }
            }
        }
        // Full width, as tall as its rows and focusable; it is placed under the subject label.
        popupWindow = PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also {
            it.showAsDropDown(subjectView)
        }
    }

    private fun openPublish(video: DaTalentShowVideo) {
        // this step closes: the publish step's result goes to the screen that started this one
        startActivity(Intent(this, FinalPublishVideoActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            putExtra(FinalPublishVideoActivity.KEY_VIDEO_ID, video.videoId)
            putExtra(FinalPublishVideoActivity.KEY_VIDEO_URL, video.videoUrl)
            putExtra(FinalPublishVideoActivity.KEY_COVER_URL, video.coverUrl)
        })
        finish()
    }

    private inner class VideoAdapter : RecyclerView.Adapter<VideoViewHolder>() {
        /**
         * Replaced by selectSubject whenever a subject is chosen.
         */
        var videos: List<DaTalentShowVideo> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.talentshow_item_recording_video, parent, false))

        override fun getItemCount() = videos.size

        override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
            val video = videos[position]
            // Videos without a cover url load no image.
            video.coverUrl?.let { ImageLoader.load(it.realH5Url(), holder.coverView) }
            // The click captures the video bound here, so a reused holder opens the one it now
            // shows.
            holder.itemView.setOnClickListener { openPublish(video) }
        }
    }

    private class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.recordingVideoCoverView)!!
    }
}
