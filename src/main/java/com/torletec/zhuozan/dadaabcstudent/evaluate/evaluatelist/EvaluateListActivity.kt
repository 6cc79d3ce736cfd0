/*
 * Shows a course's voice practice items as a one-page-at-a-time list with an end-side drawer
 * index, and lets the student report scoring errors. onCreate sets up views, then creates the
 * presenter, which loads the list and later calls back with showEvaluateList, updateEvaluateView
 * and setLoadingIndicator. A report-error event builds a reason dialog from
 * evaluateErrorReasonList, which readVoicePracticeErrorModel refills from the fetched reason
 * config. onDestroy releases the voice library, tracker, presenter and cache in one fixed order.
 */
package com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub

import com.torletec.zhuozan.dadaabcstudent.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.FeatureFlags
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist.helper.EvaluateCache
import com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist.helper.EvaluateTracker
import com.torletec.zhuozan.dadaabcstudent.evaluate.evaluatelist.widgets.PractiseRuleDialog
import com.torletec.zhuozan.dadaabcstudent.model.VoicePracticeErrorDetails
import com.torletec.zhuozan.dadaabcstudent.model.VoicePracticeErrorModel
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.dadaabcstudent.provider.remote.RpcHttpException
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.SelectorDialog
import com.torletec.zhuozan.framwork.permission.PermissionRequester
import com.torletec.zhuozan.voicelib.VoiceLib
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen

import kotlinx.android.synthetic.main.activity_evaluate_list.*

@SensorsDataIgnoreTrackAppViewScreen
class EvaluateListActivity : BaseActivity(), EvaluateContract.View {

    // Assigned in initData and can be replaced by bindPresenter. The list listeners set in
    // initView read it only when they fire, so it is set by then.
    private lateinit var presenter: EvaluateContract.Presenter
    // Null until the presenter delivers the reason config; the report handler checks it to choose
    // between fetching and showing.
    internal var voicePracticeErrorModel: VoicePracticeErrorModel? = null
    internal var evaluateErrorDialog: SelectorDialog<VoicePracticeErrorDetails>? = null
    // Cleared and refilled in place by readVoicePracticeErrorModel, so this list instance is never
    // swapped.
    internal val evaluateErrorReasonList = ArrayList<SelectorDialog.SelectorEntity<VoicePracticeErrorDetails>>()
    private var bookCategoryId = ""
    private var courseId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate_list)
        initView()
        initData()
        if (FeatureFlags.isEvaluateReportEnabled()) {
            // Error reports only apply to the course and book category shown here
            DadaEventHelper.register(this, "action_evaluate_report_error") { data: Intent ->
                if (intent.getStringExtra("course_id") == data.getStringExtra("course_id") && intent.getStringExtra("book_category_id") == data.getStringExtra("book_category_id")) {
                    // Error code, the practice item and the audio flag all come from the event's
                    // extras, not from this screen's state.
                    val errorCode = data.getStringExtra(ReportHelper.ERROR_CODE)
                    val evaluateModel = data.getParcelableExtra<VoicePractise>(ReportHelper.ERROR_MODEL)
                    val uploadAudio = data.getBooleanExtra(ReportHelper.UPLOAD_AUDIO, false)
                    // A new dialog is built for each report event, replacing the previous
                    // reference. The first button skips the upload and the second uploads.
                    evaluateErrorDialog = SelectorDialog(this).setTitleDialog(R.string.evaluate_error_report).setItems(evaluateErrorReasonList).setOneTitle(R.string.do_not_upload).setTwoTitle(R.string.upload).onSelectorEntity { selectVoicePractiseList ->
                        val reason = selectVoicePractiseList.map {
                            // Audio is requested only when the event allows uploads and the chosen
                            // reason needs audio. With two such reasons selected, the cloud URL is
                            // requested twice.
                            if (uploadAudio) {
                                if (it.needReportAudio) {
                                    presenter.getCloudAudioUrl(evaluateModel.examModel.correctRecordingUrl)
                                }
                            }
                            // Each selected entry becomes an id plus text pair for the upload call
                            // below.
                            VoicePracticeReportErrorModel.ReasonModel(it.reasonId, it.reasonContent)
                        }
                        presenter.upLoadEvaluateErrorLog(errorCode, evaluateModel.getUserAnswer(), evaluateModel.examModel.correctRecordingUrl, evaluateModel.results, reason, uploadAudio)
                    }.build()
                    // While the config is missing, only a fetch is started here and the dialog is
                    // not shown.
                    if (voicePracticeErrorModel == null) {
                        presenter.getVoicePractiseErrorReasonConfig()
                    } else {
                        evaluateErrorDialog?.show()
                    }
                }
            }
        }
    }

    private fun initView() {
        // The button toggles the drawer, so one tap opens it and the next tap closes it.
        evaluateOpenDrawerImageView.setOnClickListener {
            if (drawerLayout.isDrawerOpen(evaluateDrawerContentLayout)) {
                drawerLayout.closeDrawer(Gravity.END)
            } else {
                drawerLayout.openDrawer(Gravity.END)
            }
        }
        // Keeps the drawer's highlighted row in step with the page the list settles on.
        evaluateListRecyclerView.onScrollStateChangedListener = {
            evaluateDrawerContentLayout.setSelectPosition(it)
        }
        evaluateListRecyclerView.onListenTimeListener = {
            presenter.onListenTime(it)
        }
        evaluateListRecyclerView.onPractiseVoiceDoneListener = {
            presenter.onPractiseVoiceDone(it)
        }
        (evaluateListRecyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        // Snaps each fling to a single item, which makes the list behave like pages.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(evaluateListRecyclerView)
        evaluateListRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        // Pull-to-refresh is disabled, so this layout only shows the spinner driven by
        // setLoadingIndicator.
        evaluateListRefreshLayout.isEnabled = false
    }

    private fun initData() {
        EvaluateTracker.attach(this)

        // VoiceLib is initialised only after storage permission is granted. A refusal or error is
        // just logged.
        PermissionRequester(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ VoiceLib.init(this) }, { throwable -> ZLog.w("exceptionMsg: ${throwable.message}") })
        presenter = EvaluatePresenter(this)
        courseId = intent.getStringExtra("course_id")
        bookCategoryId = intent.getStringExtra("book_category_id")
        title = intent.getStringExtra("course_name")
        // init must receive the ids before start triggers loading.
        presenter.init(courseId, bookCategoryId)
        presenter.start()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_evaluate, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.evaluateMenuContinue -> {
                evaluateListRecyclerView.continueEvaluate(item)
            }
            R.id.evaluateMenuHelp -> {
                PractiseRuleDialog(this).show()
            }
        }
        // Both handled items still fall through to the superclass result instead of returning
        // true.
        return super.onOptionsItemSelected(item)
    }

    override fun bindPresenter(presenter: EvaluateContract.Presenter) {
        this.presenter = presenter
    }

    override fun updateEvaluateView(voicePractise: VoicePractise) {
        // Skips view updates that arrive while the activity is finishing.
        if (!isFinishing) {
            updateRecyclerViewItem(voicePractise)
        }
    }

    private fun updateRecyclerViewItem(practise: VoicePractise) {
        evaluateListRecyclerView.updateItem(practise)
    }

    override fun onPause() {
        super.onPause()
        evaluateListRecyclerView.pause()
    }

    override fun onDestroy() {
        // Voice playback and recording resources go first, then tracking, the presenter and the
        // shared cache, and only then the framework teardown.
        VoiceLib.release()
        EvaluateTracker.detach()
        presenter.release()
        EvaluateCache.clear()
        EvaluateCache.reset()
        super.onDestroy()
    }

    override fun showEvaluateList(voicePractiseList: ArrayList<VoicePractise>) {
        // An empty result hides the list UI and inflates the no-topic placeholder instead.
        if (voicePractiseList.isNotEmpty()) {
            toolbar?.visibility = View.VISIBLE
            evaluateDrawerContentLayout.setData(voicePractiseList)
            // Tapping a drawer row moves the pager to the same index, because both views share one
            // list.
            evaluateDrawerContentLayout.setOnListViewItemClickListener {
                evaluateListRecyclerView.moveToPosition(it)
            }
            evaluateListRecyclerView.setData(voicePractiseList)
        } else {
            findViewById<ViewStub>(R.id.noTopicStub).inflate()
        }
    }

    override fun setLoadingIndicator(active: Boolean) {
        evaluateListRefreshLayout.isRefreshing = active
    }

    override fun onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(evaluateDrawerContentLayout)) {
            drawerLayout.closeDrawer(Gravity.END)
        } else {
            super.onBackPressed()
        }
    }

    override fun readVoicePracticeErrorModel(model: VoicePracticeErrorModel) {
        // Each reason's content becomes its display label, so the dialog rows follow the config's
        // order.
        voicePracticeErrorModel = model
        evaluateErrorReasonList.clear()
        model.list.forEach { details ->
            evaluateErrorReasonList.add(SelectorDialog.SelectorEntity(details, details.reasonContent))
        }
    }

    override fun onUpLoadEvaluateErrorFail(e: RpcHttpException?) {
        // A null exception ends the call silently, with no toast.
        if (e != null) {
            ToastHelper.toastError(e)
        }
    }

    override fun onUpLoadEvaluateErrorSuccess() {
        // Closes the report dialog only after a successful upload, so on failure it stays open for
        // another try.
        ToastHelper.toast(R.string.evaluate_error_report_success)
        evaluateErrorDialog?.dismiss()
    }
}
