package com.torletec.zhuozan.dadaabcstudent.datelentshow.details

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.torletec.zhuozan.util.LikeCountFormatter
import com.torletec.zhuozan.dadaabcstudent.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.aspect.ActivityStartTracker
import com.torletec.zhuozan.dadaabcstudent.common.ApiConfig
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.Moment
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.ExoVideoActivity
import com.torletec.zhuozan.share.MiniProgramShare
import com.torletec.zhuozan.share.ShareDialog
import com.torletec.zhuozan.share.SharePlatformDialog
import com.torletec.zhuozan.widget.util.StatusBarHelper

import kotlinx.android.synthetic.main.activity_dada_choice_details.*

import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.reflect.Factory

class DaDaChoiceDetailsActivity : BaseActivity(), DaDaChoiceDetailsContract.View {

    private var presenter: DaDaChoiceDetailsContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_dada_choice_details)

        StatusBarHelper.setup(this, true)

        val moment = intent.getParcelableExtra<Moment>(MOMENT)
        // A position of -1 means the caller gave none; it is passed unchanged to the presenter and
        // back in the result.
        val position = intent.getIntExtra(MOMENT_POSITION, -1)

        studentNameTextView.text = moment.studentName
        subjectNameTextView.text = moment.subjectName

        // The like count comes from the moment extra; the button text is the like label followed
        // by the formatted count.
        giveLikesButton.text = String.format("%1s%2s", getString(R.string.give_like), LikeCountFormatter.format(moment.likes))

        showMomentButton.setOnClickListener { playMoment(moment) }

        val isLiked = intent.getParcelableExtra<Moment>(MOMENT).hasLiked()
        giveLikesButton.isSelected = isLiked
        giveLikesButton.setOnClickListener {
            // The check uses the moment read at creation, which a successful like does not change,
            // so the toast appears only when the moment was already liked on arrival.
            if (!moment.hasLiked())
                presenter?.giveLikes(position, moment)
            else
                ToastHelper.toast(getString(R.string.already_give_like))
        }

        shareButton.setOnClickListener {
            val playingDashboardShareDialog = SharePlatformDialog(this, ShareDialog.defaultPlatforms())
            playingDashboardShareDialog.show()
            playingDashboardShareDialog.setOnPlatformSelect { platform ->
                val title = String.format(getString(R.string.share_miniprogram_title), moment.studentName, moment.registerTime)
                // Platform 1 is shared as a mini-program card; every other platform receives a
                // plain link to the same share URL.
                if (platform == 1) {
                    ShareDialog(this).share(MiniProgramShare(
                            String.format("%1s%2s%3d", ApiConfig.BASE_URL, "mstudent/video_share?moment_id=", moment.momentId),
                            ShareDialog.miniProgramType(),
                            "YOUR_MINIPROGRAM_ID",
                            String.format("%1s%2d", "pages/video-detail/main?moment_id=", moment.momentId),
                            title,
                            getString(R.string.share_miniprogram_description),
                            R.drawable.bg_miniprogram))
                } else {
                    ShareDialog(this).share(
                            arrayOf(platform),
                            title,
                            String.format("%1s%2s%3d", ApiConfig.BASE_URL, "mstudent/video_share?moment_id=", moment.momentId),
                            R.drawable.bg_miniprogram,
                            getString(R.string.share_miniprogram_description),
                            getString(R.string.share_miniprogram_description))
                }
            }
        }
        bindPresenter(DaDaChoiceDetailsPresenter(this))
        // Once the player reports an error, the play button is hidden and the status image
        // disabled so that playback cannot be retried.
        DadaEventHelper.register(this, "exo_video_error_action") {
            videoStatusImageView.isEnabled = false
            showMomentButton.visibility = View.INVISIBLE
        }
    }

    private fun playMoment(moment: Moment) {
        // The join point is built by hand so that ActivityStartTracker runs its before-advice
        // ahead of the video activity being started.
        val point = Factory.makeJP(PLAY_MOMENT_PART, this, this, moment)
        ActivityStartTracker.aspectOf().beforeExecution(point)
        val intent = Intent(this, ExoVideoActivity::class.java)
        // The value passed as the title is an empty string.
        intent.putExtra("key_video_url", moment.videoUrl)
        intent.putExtra("key_title", "")
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.momentDetailMenu) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.are_you_sure_delete)
                    .setPositiveButton(R.string.dialog_register_affirm_text) { dialog, _ ->
                        dialog.dismiss()
                        presenter?.let {
                            // The position and moment are read from the intent again, so the
                            // deletion uses the values the screen was opened with.
                            val position = intent.getIntExtra(MOMENT_POSITION, -1)
                            val moment = intent.getParcelableExtra<Moment>(MOMENT)
                            it.deleteMoment(position, moment)
                        }
                    }
                    .setNegativeButton(R.string.photo_cancel_hint) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
        }
        // The delete dialog is shown without consuming the event, so the base class still receives
        // the selection.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_moment_detail, menu)
        // Returning false hides the inflated menu, so the delete item is offered only when isOwner
        // is 1.
        return intent.getParcelableExtra<Moment>(MOMENT).isOwner == 1
    }

    override fun giveLikesSuccess(position: Int) {
        giveLikesButton.isSelected = true
        // The count shown is the extra's likes plus one, because the moment held in the intent is
        // never updated after a like succeeds.
        giveLikesButton.text = String.format("%1s%2s", getString(R.string.give_like), LikeCountFormatter.format(intent.getParcelableExtra<Moment>(MOMENT).likes + 1))
        // Result code 819 tells the caller the moment at this position was liked; a later deletion
        // replaces it with 546.
        makeResult(position, 819)
    }

    override fun giveLikesFail() {}

    override fun deleteMomentSuccess(position: Int) {
        // The result must be set before finish() so that the caller receives the deletion code and
        // the position.
        makeResult(position, 546)
        finish()
        ToastHelper.succeed(R.string.da_talent_show_delete_moment_success)
    }

    override fun deleteMomentFail() {
        ToastHelper.toast(R.string.da_talent_show_delete_moment_error)
    }

    private fun makeResult(position: Int, resultCode: Int) {
        setResult(resultCode, Intent().apply {
            putExtra(MOMENT_POSITION, position)
        })
    }

    /**
     * Loading state is not shown on this screen.
     */
    override fun setLoadingIndicator(active: Boolean) {}

    companion object {

        const val MOMENT = "moment"
        const val MOMENT_POSITION = "moment_position"

        // Static join point handed to the execution advice of playMoment
        private val PLAY_MOMENT_PART: JoinPoint.StaticPart =
                Factory("DaDaChoiceDetailsActivity.kt", DaDaChoiceDetailsActivity::class.java).let { factory ->
                    factory.makeSJP("method-execution",
                            factory.makeMethodSig("12", "playMoment",
                                    "com.torletec.zhuozan.dadaabcstudent.datelentshow.details.DaDaChoiceDetailsActivity",
                                    "com.torletec.zhuozan.dadaabcstudent.model.Moment", "moment", "", "void"), 122)
                }
    }

    override fun bindPresenter(presenter: DaDaChoiceDetailsContract.Presenter) {
        this.presenter = presenter
    }
}
