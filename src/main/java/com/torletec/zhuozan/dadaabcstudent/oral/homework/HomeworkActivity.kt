/*
 * Runs the homework screen as the view side of a presenter. onCreate reads the course id, wires
 * the play, record, play-back and submit buttons, and asks the presenter for the sentence list,
 * which comes back through showUiData. Page changes reach both the presenter and a per-course
 * saved position, so reopening a course returns to the last viewed page. Presenter state changes
 * come back through onStateChanged, which locks paging while recording and refreshes the play-back
 * button. Submit stays disabled until every sentence counts as completed and the courseware is not
 * already completed.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassDataRecordingModel
import com.torletec.zhuozan.dadaabcstudent.model.AfterClassModel
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralState
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObserver
import com.torletec.zhuozan.dadaabcstudent.oral.homework.adapter.HomeworkOralPagerAdapter
import com.torletec.zhuozan.dadaabcstudent.oral.homework.utils.HomeWorkPreference
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.voicelib.VoiceManager
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlinx.android.synthetic.main.oral_activity_homework.*

/**
 * After-class homework: the pupil reads each sentence, gets a score per sentence, and hands the
 * work in once every sentence has been read.
 */
@Route(path = "/evaluate/homework")
class HomeworkActivity : BaseActivity(), Injectable, HomeworkContract.View, OralStateObserver {

    @Inject
    lateinit var presenter: HomeworkPresenter

    @Inject
    lateinit var adapter: HomeworkOralPagerAdapter

    @Inject
    lateinit var preference: HomeWorkPreference

    private var courseId: Int = 0

    private var courseware: AfterClassModel<AfterClassDataRecordingModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oral_activity_homework)
        // The id may arrive as a string or an int extra. A string that is not a number, such as
        // "abc", falls back to the int extra, which defaults to 0; "42" gives 42.
        courseId = intent.getStringExtra("course_id")?.toIntOrNull() ?: intent.getIntExtra("course_id", 0)
        // the speech engine starts up in the background, so it is ready by the first take
        VoiceManager.initVoiceEngines(applicationContext)

        // Each button gets its target state before the presenter registers it as an observer,
        // together with the activity itself.
        imagePlayReal.targetState = OralState.PLAY_REAL
        imagePlayBack.targetState = OralState.PLAY_BACK
        presenter.registerStateObserver(this, imagePlayReal, oralRecordSoundView, imagePlayBack)

        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The position is saved before the presenter hears of the page, on every change,
                // including the one showUiData triggers.
                preference.savePosition(courseId, position)
                presenter.onPageChanged(position)
                imagePlayBack.isEnabled = presenter.havePlayBack(position)
            }
        })

        imagePlayReal.setOnClickListener(createClickListener {
            // The same button stops its own sound if it is already playing and starts it
            // otherwise.
            if (presenter.getCurrentState() == OralState.PLAY_REAL) presenter.stopPlay() else presenter.playReal()
        })
        imagePlayBack.setOnClickListener(createClickListener {
            if (presenter.getCurrentState() == OralState.PLAY_BACK) presenter.stopPlay() else presenter.playBack()
        })
        oralRecordSoundView.setOnClickListener {
            // The record toggle runs only after the RECORD_AUDIO request emits; if the request
            // errors, the error is printed and no recording starts.
            PermissionHelper(this)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe({
                        if (presenter.getCurrentState() == OralState.RECORD) {
                            presenter.stopRecord()
                        } else {
                            presenter.startRecord()
                        }
                    }, {
                        it.printStackTrace()
                    })
                    .addTo(subscriptions)
        }
        tvSubmit.setOnClickListener(createClickListener {
            // Before the sentence list has loaded, courseware is null and tapping submit does
            // nothing.
            courseware?.let { model ->
                presenter.submitHomework(courseId, presenter.getCompletedHomework(model))
            }
        })

        presenter.fetchOralList(courseId)
    }

    // Nothing but the record button reacts while recording.
    private fun createClickListener(action: () -> Unit): View.OnClickListener {
        return View.OnClickListener {
            if (presenter.getCurrentState() != OralState.RECORD) {
                action()
            }
        }
    }

    override fun showUiData(model: AfterClassModel<AfterClassDataRecordingModel>) {
        courseware = model
        title = model.courseWareName
        placeholderLayout.hide()
        adapter.setData(model.list)
        viewPager.adapter = adapter
        updateSubmitState()
        // The saved page is clamped to the list; for a 5-sentence list, a saved 7 becomes 4.
        val position = preference.loadPosition(courseId).coerceIn(0, model.list.size - 1)
        // Setting currentItem to 0 on a fresh pager fires no page change, so page 0 is announced
        // to the presenter directly. Any other position reaches the presenter through the page
        // listener.
        if (position == 0) {
            presenter.onPageChanged(0)
        } else {
            viewPager.currentItem = position
        }
    }

    override fun updateItem(model: AfterClassDataRecordingModel) {
        adapter.updateItem(model)
        // notifyDataSetChanged rebuilds every page, so the pager is sent back to the presenter's
        // current sentence.
        viewPager.currentItem = presenter.currentPosition()
        updateSubmitState()
    }

    /** Handing in is possible once every sentence has been read at least once. */
    private fun updateSubmitState() {
        val model = courseware ?: return
        // Example: with 5 sentences, 4 completed keeps the button off, while 5 of 5 turns it on
        // unless the model is already marked completed.
        tvSubmit.isEnabled = !model.isCompleted && presenter.getCompletedHomework(model).size == model.list.size
    }

    override fun onStateChanged(previousState: OralState, currentState: OralState) {
        val isRecord = currentState == OralState.RECORD
        // Swiping is blocked while recording, so the page cannot change under a take in progress.
        viewPager.setEnableTouch(!isRecord)
        if (currentState == OralState.NORMAL) {
            // Play-back availability is rechecked only on return to NORMAL, when a new recording
            // may exist.
            imagePlayBack.isEnabled = presenter.havePlayBack(presenter.currentPosition())
        }
    }

    override fun showEmptyView() {
        placeholderLayout.showEmpty()
    }

    override fun showErrorView() {
        // The retry on the error placeholder runs the same fetch as onCreate.
        placeholderLayout.showError { presenter.fetchOralList(courseId) }
    }

    override fun showSubmitLoading(show: Boolean) {
        if (show) showLoading(null) else hideLoading()
    }

    override fun showErrorCode(errorCode: Long?) {
    }

    override fun onSubmitSuccess() {
        ToastHelper.toast(R.string.oral_homework_submit_success)
        // The screen closes after a successful hand-in.
        finish()
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewPause()
    }
}
