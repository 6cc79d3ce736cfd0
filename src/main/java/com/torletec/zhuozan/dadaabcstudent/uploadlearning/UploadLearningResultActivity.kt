/*
 * Shows one week's learning-result screen for a student and lets them upload a video of their work
 * lasting one to three minutes. onCreate reads week_id, wires the click handlers, then asks the
 * presenter for the week's achievement detail. The presenter answers through
 * setWeekAchievementDetail, which fills the texts, plays the existing achievement video and maps
 * achievementStatus to the layouts and buttons that show. An upload goes showSelectDialog, then
 * camera or album pick, storage permission, duration check, cover extraction and
 * presenter.uploadVideo, with progress, failure and success reported back through the View
 * callbacks. weekId and achievementVideoUrl are shared state read by most handlers.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.Constant
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.format.realImageUrl
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog
import com.torletec.zhuozan.dadaabcstudent.model.WeekAchievementDetailModel
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.ExoVideoActivity
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.PlaceholderDrawable
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.DrawableLoader
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.widget.UploadLearningResultProgressDialog
import com.torletec.zhuozan.framwork.util.isVisible
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.framwork.helper.FileHelper
import com.torletec.zhuozan.framwork.helper.MediaPickHelper
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import com.torletec.zhuozan.framwork.helper.ResultCancelException
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.share.CommonShareHelper
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment
import com.torletec.zhuozan.widget.toast.toast
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_upload_learning_result.*
import org.aspectj.lang.JoinPoint
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.channels.FileChannel
import javax.inject.Inject

/**
 * Reached through the router path; the caller is expected to put an Int extra named week_id on the
 * intent.
 */
@Route(path = "/app/uploadLearningResult")
class UploadLearningResultActivity : BaseActivity(), Injectable, UploadLearningResultContract.View {

    @Inject
    lateinit var presenter: UploadLearningResultContract.Presenter

    /**
     * Holds the last model delivered by the presenter; it stays null until the first detail
     * arrives, so readers fall back to empty or zero values.
     */
    var achievementDetailModel: WeekAchievementDetailModel? = null
        private set
    private var achievementVideoUrl: String = ""
    private var weekId: Int = 0

    private lateinit var placeholderDrawable: PlaceholderDrawable

    private lateinit var imageLoaderConfig: ImageOptions

    /**
     * This flag and the two below are readable from outside but set only inside this class; none
     * is ever reset to false.
     */
    var hasPlaySampleVideo = false
        private set

    var hasUploadVideoSuccess = false
        private set

    var hasPlayMyVideo = false
        private set

    /**
     * Counts every tap on the share button, with no upper limit and no reset.
     */
    var shareClickCount = 0
        private set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_learning_result)
        // A missing extra leaves weekId at 0, which is then used as-is in every URL and upload
        // call.
        weekId = intent.getIntExtra("week_id", 0)
        initView()
        // initView must run before initData, because the presenter's answer touches the views and
        // the image options built there.
        initData()
    }

    private fun initView() {

        placeholderDrawable = DrawableLoader
                .loadDadaPlaceHolder(this@UploadLearningResultActivity, model = 286401075)


        // The same placeholder serves for both the loading and the error state of the teacher
        // avatar.
        imageLoaderConfig = ImageOptions.Builder()
                .setPlaceholder(placeholderDrawable)
                .setError(placeholderDrawable)
                .setRoundedCorners(true)
                .build()

        uploadBtn.setOnClickListener {
            showSelectDialog()
        }

        reviewBtn.setOnClickListener {
            // weekId is substituted for the %s in the query string before the path is turned into
            // a full H5 URL.
            DaDaRouter.navigationToH5(this@UploadLearningResultActivity,
                    ("mstudent/class_schedule/target?id=%s&entrance=回顾阶段任务".format(weekId)).realH5Url())
        }

        lookSampleVideoView.setOnClickListener {

            startActivity(Intent(this@UploadLearningResultActivity, ExoVideoActivity::class.java).apply {
                putExtra("key_title", "")
                // The sample video is a fixed path under Constant.VIDEO_DOMAIN, not taken from the
                // model.
                val videoUrl = Constant.VIDEO_DOMAIN + "teacher/student/教师端学生任务视频_修改版.mp4"
                putExtra("key_video_url", videoUrl)
            })
            // Set as soon as the player is launched, not when playback finishes.
            hasPlaySampleVideo = true
        }

        // The inline player hands over its current position, so the full-screen player can
        // continue from it; the position it reaches comes back in onActivityResult under REQ.
        exoVideoView.fullScreenCallback = { progress ->
            startActivityForResult(Intent(this@UploadLearningResultActivity, ExoVideoActivity::class.java).apply {
                putExtra("key_title", "")
                putExtra("key_video_url", achievementVideoUrl)
                putExtra("key_video_progress", progress)
            }, REQ)
        }

        videoPlayView.setOnClickListener {
            exoVideoView.play(achievementVideoUrl)
            // Hiding the overlay is what later tells setWeekAchievementDetail that the user has
            // already started playback.
            it.setVisible(false)
            exoVideoView.setControllerBottomVisible(true)
            hasPlayMyVideo = true
        }

        shareBtn.setOnClickListener {
            // Counted before sharing, so a share that fails or is dismissed still counts.
            shareClickCount++

            val shareHelper = CommonShareHelper(this)
            // A null student name yields an empty name in the title; the link carries weekId and
            // the account id as %d values.
            shareHelper.shareWebUrl(CommonShareHelper.ALL_PLATFORM,
                    getString(R.string.upload_learn_share_title).format(achievementDetailModel?.studentName
                            ?: ""),
                    "mstudent/class_schedule/result?share=1&id=%d&student=%d".format(weekId, AccountManager.accountId).realH5Url(),
                    R.mipmap.audio_book_ic_launcher,
                    getString(R.string.upload_learn_share_desc), getString(R.string.upload_learn_share_desc))
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the full-screen player with RESULT_OK move the inline player; a
        // missing progress extra seeks to 0.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ) { //返回视频播放进度
            val progress = data?.getLongExtra("key_video_progress", 0) ?: 0L
            exoVideoView.seekTo(progress)
        }
    }

    private fun showSelectDialog() {
        // The first entry of this string array is treated as the camera option and any other entry
        // as the album option, matched by string value.
        val dataSources = resources.getStringArray(R.array.common_video)
        val dataSourceList = dataSources.map { SelectorDialog.SelectorEntity(it, it) }.toList()
        val clickWrapper = object : SelectDialogCallback<String>(dataSources) {
            override fun invoke(dialog: SelectorDialog<String>?, which: SelectorDialog.SelectorEntity<String>?) {
                // The cancel button calls this wrapper with nulls, so it returns here without
                // picking anything.
                if (dialog == null || which == null) {
                    return
                }
                // The position is saved before stopping so that the player can resume the same
                // video at the same spot after the pick, whether it succeeds or fails.
                val videoProgress = exoVideoView.getProgress()
                exoVideoView.stop()
                (if (which.value == dataSources[0])
                    MediaPickHelper.requestCamera(this@UploadLearningResultActivity, "video") else
                    MediaPickHelper.requestAlbum(this@UploadLearningResultActivity, "video")).subscribe(Consumer {
                    exoVideoView.play(achievementVideoUrl)
                    exoVideoView.seekTo(videoProgress)
                    // The picked file path goes on to the permission and duration checks; the
                    // camera flag decides later whether the file is also copied into the album.
                    checkPermission(it, which.value == dataSources[0])
                    dialog.dismiss()
                }, Consumer {
                    // A user cancel of the picker is not reported as an upload failure; any other
                    // error is.
                    if (it !is ResultCancelException)
                        uploadFail()
                    exoVideoView.play(achievementVideoUrl)
                    exoVideoView.seekTo(videoProgress)
                    dialog.dismiss()
                })
            }
        }
        CommonDialogHelper.selectorDialog(false, false,
                visibleCancelView = true,
                selectEntityList = dataSourceList,
                itemClick = { dialog, which -> clickWrapper(dialog, which) },
                cancelClickListener = {
                    clickWrapper(null, null)
                    true
                }).show(supportFragmentManager)
    }

    /**
     * Called for each progress update; each call registers the dismiss callback again and shows
     * the single lazily created dialog, so dismissing it asks the presenter to cancel the upload.
     */
    override fun showUploadProgress(progress: Int) {
        uploadProgressDialog.setOnDismissCallback(onDismissCallback = {
            presenter.uploadCancel()
        })
        uploadProgressDialog.show(supportFragmentManager)
        uploadProgressDialog.setProgress(progress)
    }

    override fun uploadFail() {
        uploadProgressDialog.dismiss()
        ToastHelper.toast(getString(R.string.upload_fail))
    }

    override fun uploadSuccess() {
        uploadProgressDialog.dismiss()
        hasUploadVideoSuccess = true
    }

    private fun checkPermission(videoPath: String, isCamera: Boolean) {
        // Both storage permissions are requested together. A denial opens the go-to-settings
        // dialog, and an error from the request is only printed.
        PermissionHelper(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(Consumer {
            if (it) {
                checkVideoTime(videoPath, isCamera)
            } else {
                PermissionHelper.showGoSettingDialog(this, "", true)
            }
        }, Consumer {
            it.printStackTrace()
        })
    }

    /*** 检查视频是否合格 ***/
    private fun checkVideoTime(videoPath: String, isCamera: Boolean) {
        // The inline player is paused before the file is opened for measuring.
        exoVideoView.onPause()
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(videoPath)
        mediaPlayer.prepare()
        val duration = mediaPlayer.duration
        mediaPlayer.release()
        // Durations are in milliseconds and the accepted range is 60000 to 180000 inclusive: a
        // 45-second clip (45000) shows the warning dialog and is not uploaded, while a 2-minute
        // clip (120000) goes on to cover extraction and upload.
        if (60000 > duration || 180000 < duration) {
            confirmDialog.isShowCancelButton(false)
            confirmDialog.setMessage(getString(if (isCamera) R.string.video_save_and_select_in_one_and_there_minute else R.string.please_select_video_in_one_and_there_minute))
            confirmDialog.show(supportFragmentManager)
        } else
            getCoverImageFromVideo(videoPath)

        // Camera recordings are copied to the album whether or not they passed the duration check;
        // the copy runs after the upload has been started.
        if (isCamera)
            saveVideoToAlbum(videoPath)
    }

    /**
     * 将拍摄的视频保存到相册中
     */
    private fun saveVideoToAlbum(videoPath: String) {
        // If no app directory is available the copy is skipped silently.
        val albumDir = FileHelper.getDir(this)?.absolutePath ?: return
        val dir = "$albumDir/learningresult/"
        val dirFile = File(dir)
        dirFile.mkdirs()
        // Keeps only the file name after the last '/', so "/x/y/VID_1.mp4" becomes
        // "<albumDir>/learningresult/VID_1.mp4".
        val newPath = dir + videoPath.substring(videoPath.lastIndexOf('/') + 1, videoPath.length)

        val originVideo = File(videoPath)
        var input: FileChannel? = null
        var out: FileChannel? = null
        try {
            input = FileInputStream(originVideo).channel
            out = FileOutputStream(File(newPath)).channel
            out.transferFrom(input, 0, input.size())
            // The scan is told the copy is video/mp4 whatever the source format, so the media
            // library can list it.
            MediaScannerConnection.scanFile(this, arrayOf(newPath), arrayOf("video/mp4"), null)
            // deleteOnExit defers removal of the source until the VM exits, so the file is still
            // readable by the upload started just before.
            originVideo.deleteOnExit()
        } catch (e: Exception) {
            // Copy errors are printed and swallowed; the finally block closes whichever channels
            // were opened.
            e.printStackTrace()
        } finally {
            input?.close()
            out?.close()
        }

    }

    private fun getCoverImageFromVideo(videoPath: String) {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(videoPath)
        // frameAtTime without arguments returns a representative frame; a null result is treated
        // as an upload failure.
        val bitmap = retriever.frameAtTime
        retriever.release()
        if (bitmap == null) {
            uploadFail()
            return
        }
        // One cover per week in the cache directory, for example week 12 gives
        // learningresult_12.png, so a later upload for the same week overwrites it.
        val file = File("${FileHelper.getCacheDir(this).absolutePath}/${LEARNING_RESULT_COVER_NAME}_$weekId.png")
        val outputStream = FileOutputStream(file)
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        outputStream.flush()
        outputStream.close()
        Log.e("UploadLearing", "image path:${file.absolutePath}")
        uploadVideoAndCover(videoPath, file.absolutePath)
    }

    private fun uploadVideoAndCover(videoPath: String, coverPath: String) {
        // Before the detail has loaded, achievementId falls back to 0.
        presenter.uploadVideo(videoPath, coverPath, weekId, achievementDetailModel?.achievementId
                ?: 0)
    }


    private fun initData() {
        // true marks this as the first load, which setWeekAchievementDetail uses to hide the
        // bottom controls unconditionally.
        presenter.getWeekAchievementDetail(weekId, true)
    }

    override fun setWeekAchievementDetail(model: WeekAchievementDetailModel, isInit: Boolean) {
        achievementDetailModel = model
        getToolbar()?.title = getString(R.string.whos_learning_result).format(model.studentName)
        completeLearningView.text = getString(R.string.complete_learning_task).format(model.bookTypeName, model.bookName, model.unitName, model.weekName)
        // A null status is treated as 1, the not-uploaded state.
        changeStatus(model.achievementStatus ?: 1)
        exoVideoView.apply {
            initConfig("", isAutoPlay = false)
            setFullScreenViewVisible(true)
            setControllerTopVisible(false)
            // On a reload the bottom controls are hidden only while the play overlay is still
            // showing, so a user who already started playback keeps them.
            if (!isInit) {
                if (videoPlayView.isVisible()) {
                    setControllerBottomVisible(false)
                }
            } else
                setControllerBottomVisible(false)
        }

        achievementVideoUrl = model.achievementVideoUrl ?: ""
        // The player is configured with autoplay off, so this loads the video without starting it
        // until the overlay is tapped.
        exoVideoView.play(achievementVideoUrl)
        videoDescView.text = getString(R.string.learning_task_result).format(model.bookTypeName, model.bookName,
                model.unitName, model.weekName)
        // Without a teacher logo the avatar is left unchanged.
        model.teacherLogo?.let {
            ImageLoader.load(this, it.realImageUrl(), teacherImageView, imageLoaderConfig)
        }
        teacherNameView.text = model.teacherName
        teacherCommentView.text = model.achievementTeacherComment
    }


    private fun changeStatus(status: Int) {
        // Status 1 and any unknown value show the not-uploaded layout; 2 is waiting for review, 3
        // waiting for evaluation, 4 evaluated with no state icon, and 5 rejected.
        when (status) {
            1 -> {
                changeViewStatus(true, false)
            }
            2 -> {
                changeViewStatus(showNotUpload = false, showVerifyOrCommentIcon = true)
                verifyStateIcon.setImageResource(R.mipmap.ic_learn_wait_verify)
                verifyStateContent.text = getString(R.string.wait_for_verify)
                verifyStateContent.setTextColor(ContextCompat.getColor(this, R.color.common_dada_yellow_5))
            }
            3 -> {
                changeViewStatus(showNotUpload = false, showVerifyOrCommentIcon = true)
                verifyStateIcon.setImageResource(R.mipmap.ic_learn_evaluate)
                verifyStateContent.text = getString(R.string.wait_for_evaluate)
                verifyStateContent.setTextColor(ContextCompat.getColor(this, R.color.common_dada_green_1))
            }
            4 -> {
                changeViewStatus(showNotUpload = false, showVerifyOrCommentIcon = false)
            }
            5 -> {
                changeViewStatus(showNotUpload = false, showVerifyOrCommentIcon = true)
                verifyStateIcon.setImageResource(R.mipmap.ic_learn_verify_fail)
                verifyStateContent.text = getString(R.string.verify_fail)
                verifyStateContent.setTextColor(ContextCompat.getColor(this, R.color.common_colorPrimary))
            }
            else -> {
                changeViewStatus(showNotUpload = true, showVerifyOrCommentIcon = false)
            }
        }

        // Statuses 2 and 5 already have a video, so the button reads as re-upload; for example
        // status 5 gives re-upload, the fail reason and no share button.
        uploadBtn.text = getString(if (status == 2 || status == 5) R.string.reupload else R.string.upload_learning_result)
        // At status 3 the share button replaces the upload area but stays disabled; only status 4
        // enables it and shows the teacher's comment.
        val showShare = status == 3 || status == 4
        uploadLayout.setVisible(!showShare)
        shareBtn.setVisible(showShare)
        shareBtn.isEnabled = status == 4

        verifyFailReason.setVisible(status == 5)

        teacherCommentLayout.setVisible(status == 4)

    }

    /**
     * The not-uploaded layout and the video area are mutually exclusive; the state icon and its
     * text always share one visibility.
     */
    private fun changeViewStatus(showNotUpload: Boolean, showVerifyOrCommentIcon: Boolean) {
        notUploadLayout.setVisible(showNotUpload)
        videoImageLayout.setVisible(!showNotUpload)
        videoDescView.setVisible(!showNotUpload)
        verifyStateIcon.setVisible(showVerifyOrCommentIcon)
        verifyStateContent.setVisible(showVerifyOrCommentIcon)
    }

    /**
     * One dialog instance is reused across uploads, so showUploadProgress, uploadFail and
     * uploadSuccess all act on the same object.
     */
    private val uploadProgressDialog: UploadLearningResultProgressDialog by lazy {
        UploadLearningResultProgressDialog()
    }

    /**
     * Created with an empty title and message; checkVideoTime sets the message and hides the
     * cancel button before each show.
     */
    private val confirmDialog: ConfirmDialogFragment by lazy {
        CommonDialogHelper.showConfirmDialog("", "")
    }

    companion object {


        /**
         * Request code used both when starting the full-screen player and when matching its
         * result.
         */
        private const val REQ = 0

        private const val LEARNING_RESULT_COVER_NAME = "learningresult"

        // Bodies of the click-listener calls in initView, run by the tracking closures.
        @JvmStatic
        fun bindUploadClick(activity: UploadLearningResultActivity, button: Button, listener: View.OnClickListener, joinPoint: JoinPoint) {
            // Each of these helpers only sets the given listener on the given view; the activity
            // and joinPoint arguments are not read.
            button.setOnClickListener(listener)
        }

        @JvmStatic
        fun bindReviewClick(activity: UploadLearningResultActivity, button: Button, listener: View.OnClickListener, joinPoint: JoinPoint) {
            button.setOnClickListener(listener)
        }

        @JvmStatic
        fun bindVideoPlayClick(activity: UploadLearningResultActivity, button: Button, listener: View.OnClickListener, joinPoint: JoinPoint) {
            button.setOnClickListener(listener)
        }

        @JvmStatic
        fun bindShareClick(activity: UploadLearningResultActivity, button: Button, listener: View.OnClickListener, joinPoint: JoinPoint) {
            button.setOnClickListener(listener)
        }

        @JvmStatic
        fun bindSampleVideoClick(activity: UploadLearningResultActivity, textView: TextView, listener: View.OnClickListener, joinPoint: JoinPoint) {
            textView.setOnClickListener(listener)
        }
    }
}
