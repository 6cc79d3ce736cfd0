/*
 * Runs an oral-practice screen that pages through courseware items, letting the learner play a
 * reference, record their own voice and play that recording back, in an English-to-Chinese or a
 * Chinese mode. onCreate prepares the sound pool and voice engines, registers this activity and
 * the play and record views as observers of the presenter's OralState, then reads the course from
 * the intent and asks the presenter for its items. Results return through the View callbacks such
 * as showEvaluateList, readVoicePracticeErrorModel and onTypeChanged, which fill the pager, the
 * list dialog and the error-report menu. While the state is RECORD, swiping, the list button and
 * every listener built by createFunClickListener are inert. viewPager.tag is a shared flag: code
 * that changes the page itself sets it to "tag_AutoChange" so that onPageSelected keeps auto-play
 * running, and onPageSelected clears it after each selection.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.RxUtils
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.core.DadaGuideController
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.model.GuidePage
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.model.HighLight
import com.torletec.zhuozan.dadaabcstudent.model.EvaluateCourseWare
import com.torletec.zhuozan.dadaabcstudent.model.VoicePracticeErrorDetails
import com.torletec.zhuozan.dadaabcstudent.model.VoicePracticeErrorModel
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractise
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.aop.OralTracker
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralState
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObserver
import com.torletec.zhuozan.dadaabcstudent.oral.detail.widgets.PractiseRuleUtil
import com.torletec.zhuozan.dadaabcstudent.oral.detail.widgets.OralListDialog
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.widget.FollowReadDetailsTipsDialog
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.widget.FollowReadDialog
import com.torletec.zhuozan.dadaabcstudent.oral.media.SoundPoolManager
import com.torletec.zhuozan.dadaabcstudent.oral.widgets.StackPageTransformer
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.voicelib.VoiceManager
import com.torletec.zhuozan.widget.toast.toast
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlinx.android.synthetic.main.oral_activity_details.*

@SensorsDataIgnoreTrackAppViewScreen
@Route(path = "/evaluate/oralDetail")
class OralPracticeDetailActivity : BaseActivity(), Injectable, OralStateObserver, OralPracticeDetailContract.View {

    // Holds all playback, recording and mode state; the listeners below ask it for
    // getCurrentState, isModeEnToCn and isAutoPlay before acting instead of keeping copies here.
    @Inject
    lateinit var presenter: OralPracticeDetailContract.Presenter
    // Supplies the pages and carries its own isModeEnToCn flag, which onTypeChanged compares with
    // the new mode to decide whether the pages must be rebuilt.
    @Inject
    lateinit var adapter: OralDetailsPagerAdapter
    // Stores the flags that decide whether the first-time follow-read dialog and the tips dialog
    // still need to be shown.
    @Inject
    lateinit var propertyPreference: PropertyPreference
    /**
     * 课程类型
     */
    private var courseType: Int = 0

    /**
     * 错误原因
     */
    private var voicePracticeErrorModel: VoicePracticeErrorModel? = null
    /**
     * 错误上报弹框
     */
    private var errorReportDialog: SelectorDialog<VoicePracticeErrorDetails>? = null
    /**
     * 汉语播放界面引导
     */
    private var chGuideController: DadaGuideController? = null
    /**
     * 列表弹框
     */
    private var oralListDialog: OralListDialog? = null
    // Entries for the error-report dialog, one per error detail, rebuilt from scratch in
    // readVoicePracticeErrorModel and read when tvTopicError is tapped.
    private val errorReasonList = arrayListOf<SelectorDialog.SelectorEntity<VoicePracticeErrorDetails>>()
    // This and the two ids below are readable from outside but set only in the success branch of
    // the intent read in onCreate, so they stay empty if that read fails.
    var courseName: String = ""
        private set
    var courseId: String = ""
        private set
    var bookId: String = ""
        private set

    // Observers are registered before the list is requested and before presenter.start runs, so
    // the play and record views receive every state change from the first one on.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oral_activity_details)
        initVoiceManager()
        initStateObservable()
        initView()
        // The course type arrives as a string extra; a missing or non-numeric value such as "abc"
        // leaves the default 0, while "2" becomes 2. It must be parsed before the fetch below,
        // which passes it on.
        intent.getStringExtra("course_type")?.toIntOrNull()?.let {
            courseType = it
        }
        // The three extras arrive in the listed order as it[0], it[1] and it[2]; if reading them
        // fails, the empty placeholder is shown and nothing is fetched.
        getIntentValue3<String>("course_name", "course_id", "book_category_id")
                .subscribe({
                    courseName = it[0]
                    courseId = it[1]
                    bookId = it[2]
                    presenter.fetchEvaluateList(it[1], it[2], courseType)
                    title = courseName
                }, {
                    showEmpty()
                })
                .addTo(subscriptions)
        initData()
        OralTracker.onPageStart(this)
    }

    // Reuses the no-network placeholder, replacing its image and both texts with the no-content
    // versions, and passes finish() as its second callback so that callback closes the screen.
    override fun showEmpty() {
        placeholderLayout.show(
                { view ->
                    view.findViewById<ImageView>(R.id.no_network_image)?.setImageResource(R.mipmap.common_ic_null_no_book)
                    view.findViewById<TextView>(R.id.no_network_text)?.text = getString(R.string.oral_no_content)
                    view.findViewById<TextView>(R.id.no_network_btn)?.text = getString(R.string.oral_detail_error_button)
                },
                { finish() }
        )
    }

    private fun initData() {
        presenter.start()
        RxUtils.track(subscriptions)
    }

    override fun getCourseType(): Int = courseType

    // The sound pool is ready at once, but the voice engines are created only in the success
    // branch of the permission request; the error branch only prints the stack trace, so the
    // engines are then not initialised here.
    private fun initVoiceManager() {
        SoundPoolManager.initSoundPool(this)
        PermissionHelper(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe({
                    VoiceManager.initVoiceEngines(applicationContext)
                }, {
                    it.printStackTrace()
                })
                .addTo(subscriptions)
    }

    private fun initView() {
        // Keeps the presenter, the list dialog's highlighted row and the playback button in step
        // with the visible page; playback is enabled only when that item has a recording.
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                presenter.onPageChanged(position)
                oralListDialog?.selectPosition(position)
                imagePlayBack.isEnabled = presenter.havePlayBack(position)
                // A null tag means the user swiped, so auto-play stops; a programmatic change has
                // set the tag and keeps auto-play going. Clearing it afterwards makes the next
                // swipe count as manual again.
                if (viewPager.tag == null) {
                    stopAutoPlay()
                }
                viewPager.tag = null
            }
        })

        // Asks for RECORD_AUDIO on every tap, then toggles: stops recording when the state is
        // RECORD, otherwise starts it. The analytics call runs immediately, before the permission
        // result arrives.
        oralRecordSoundView.setOnClickListener { v ->
            PermissionHelper(this)
                    .request(Manifest.permission.RECORD_AUDIO)
                    .subscribe({
                        stopAutoPlay()
                        if (presenter.getCurrentState() == OralState.RECORD) {
                            presenter.stopRecord()
                        } else {
                            OralTracker.onRecord(this)
                            presenter.startRecord()
                        }
                    }, {
                        it.printStackTrace()
                    })
                    .addTo(subscriptions)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Toggles the reference audio: a second tap while PLAY_REAL stops it instead of
        // restarting.
        createFunClickListener {
            OralTracker.onPlayReal(this)
            if (presenter.getCurrentState() == OralState.PLAY_REAL) {
                presenter.stopPlay()
            } else {
                presenter.playReal()
            }
        }.also {
            imagePlayReal.setOnClickListener(it)
        }

        // Same toggle for the learner's own recording, keyed on PLAY_BACK.
        createFunClickListener {
            OralTracker.onPlayBack(this)
            if (presenter.getCurrentState() == OralState.PLAY_BACK) {
                presenter.stopPlay()
            } else {
                presenter.playBack()
            }
        }.also {
            imagePlayBack.setOnClickListener(it)
        }

        // Does nothing until showEvaluateList has created the list dialog; afterwards each tap
        // opens or closes it.
        createFunClickListener {
            oralListDialog?.also {
                OralTracker.onList(this)
                if (it.isShow()) {
                    it.dismiss()
                } else {
                    it.show(this)
                }
            }
        }.also {
            imageList.setOnClickListener(it)
        }

        // Stays disabled until showEvaluateList enables it for courseware that supports Chinese
        // mode.
        imageEn2Cn.isEnabled = false
        createFunClickListener {
            OralTracker.onEn2Cn(this)
            // Only the presenter's mode is switched here; the button's selection, its label and
            // the pages are updated in onTypeChanged.
            if (presenter.isModeEnToCn()) {
                presenter.changeModeEn()
            } else {
                presenter.changeModeCn()
            }
        }.also {
            imageEn2Cn.setOnClickListener(it)
        }

        initMenu()
    }

    // Wraps an action so it is skipped entirely while recording; otherwise auto-play is stopped
    // before the action runs. The click is tracked in both cases.
    private fun createFunClickListener(action: (View) -> Unit): View.OnClickListener {
        return View.OnClickListener { v ->
            if (presenter.getCurrentState() != OralState.RECORD) {
                stopAutoPlay()
                action.invoke(v)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }


    // The error-report entry and its divider are shown only for a logged-in user, checked once
    // when the menu is set up.
    private fun initMenu() {
        ViewUtils.setVisible(tvTopicError, AccountManager.isLogin())
        ViewUtils.setVisible(tvTopicLine, AccountManager.isLogin())

        // Toggles the overflow menu with a 300 ms fade, ignored while recording. Fading out goes
        // from alpha 1 to 0 and hides the layout only when the animation ends; fading in makes it
        // visible first so the rise from 0 to 1 can be seen.
        menuMore.setOnClickListener { v ->
            if (presenter.getCurrentState() != OralState.RECORD) {
                layoutMenu.let { menuLayout ->
                    if (ViewUtils.isVisible(menuLayout)) {
                        if (ViewUtils.isVisible(menuLayout)) {
                            ObjectAnimator.ofFloat(menuLayout, "alpha", 1f, 0f).apply {
                                duration = 300
                                addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        ViewUtils.setVisible(menuLayout, false)
                                    }
                                })
                            }.start()
                        }
                    } else {
                        ViewUtils.setVisible(menuLayout, true)
                        ObjectAnimator.ofFloat(menuLayout, "alpha", 0f, 1f).apply { duration = 300 }.start()
                    }
                }

                // Sent on every tap outside recording, whether the menu is opening or closing.
                OralTracker.onClickEvent("app_speaking_learning_rules", this)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Tapping the menu layout itself toggles it the same way, but without the recording check.
        layoutMenu.setOnClickListener { v ->
            layoutMenu.let { menuLayout ->
                if (ViewUtils.isVisible(menuLayout)) {
                    if (ViewUtils.isVisible(menuLayout)) {
                        ObjectAnimator.ofFloat(menuLayout, "alpha", 1f, 0f).apply {
                            duration = 300
                            addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    ViewUtils.setVisible(menuLayout, false)
                                }
                            })
                        }.start()
                    }
                } else {
                    ViewUtils.setVisible(menuLayout, true)
                    ObjectAnimator.ofFloat(menuLayout, "alpha", 0f, 1f).apply { duration = 300 }.start()
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Shows the practice rules and fades the menu out if it is open; built with
        // createFunClickListener, so it is ignored while recording.
        createFunClickListener {
            PractiseRuleUtil.showPractiseRule(this)

            layoutMenu.let { menuLayout ->
                if (ViewUtils.isVisible(menuLayout)) {
                    ObjectAnimator.ofFloat(menuLayout, "alpha", 1f, 0f).apply {
                        duration = 300
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                ViewUtils.setVisible(menuLayout, false)
                            }
                        })
                    }.start()
                }
            }

            OralTracker.onClickEvent("app_speaking_learning_gold", this)
        }.also {
            tvGoldRule.setOnClickListener(it)
        }

        // Does nothing until readVoicePracticeErrorModel has stored a model. A new dialog is built
        // on each tap from the current reasons, and choosing one uploads its id; the dialog is
        // closed in onUpLoadEvaluateErrorSuccess.
        tvTopicError.setOnClickListener(createFunClickListener {
            // 弹出错误上报选择框
            if (voicePracticeErrorModel == null) {
                return@createFunClickListener
            }
            errorReportDialog = SelectorDialog(selectEntityList = errorReasonList, itemClick = { _, details ->
                presenter.upLoadEvaluateError(details.value.id)
            })
            errorReportDialog?.show(supportFragmentManager)
        })

        // Switches continuous play on or off and closes the menu first; there is no recording
        // check here.
        tvPlayState.setOnClickListener { v ->
            OralTracker.onClickEvent("app_speaking_learning_continuous", this)
            layoutMenu.let { menuLayout ->
                if (ViewUtils.isVisible(menuLayout)) {
                    ObjectAnimator.ofFloat(menuLayout, "alpha", 1f, 0f).apply {
                        duration = 300
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                ViewUtils.setVisible(menuLayout, false)
                            }
                        })
                    }.start()
                }
            }

            // Auto-play is offered only in English-to-Chinese mode; in the other mode a toast
            // explains that and the tap ends here.
            if (!presenter.isModeEnToCn()) {
                ToastHelper.toast(R.string.oral_only_support_manual)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }

            // The label names what the next tap will do: while auto-play runs it shows the
            // manual-play text, and stopAutoPlay restores the auto-play text.
            if (presenter.isAutoPlay()) {
                stopAutoPlay()
            } else {
                presenter.startAutoPlay()
                tvPlayState.text = getString(R.string.oral_manual_play)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * 结束自动播放
     */
    private fun stopAutoPlay() {
        // Called from swipes, function buttons and the record button, so the label is reset
        // wherever auto-play is interrupted.
        presenter.stopAutoPlay()
        tvPlayState.text = getString(R.string.oral_auto_play)
    }

    override fun onPause() {
        super.onPause()
        presenter.onViewPause()
    }


    // While recording, the pager cannot be swiped and the list cannot be opened. On returning to
    // NORMAL in Chinese mode with a recording for the current item, the play-real button switches
    // to its red animation and becomes enabled; playback is enabled per the page the pager shows.
    override fun onStateChanged(previousState: OralState, currentState: OralState) {
        val isRecord = currentState == OralState.RECORD
        viewPager.setEnableTouch(!isRecord)
        imageList.isEnabled = !isRecord

        if (OralState.NORMAL == currentState) {
            if (!presenter.isModeEnToCn() && presenter.havePlayBack(presenter.currentPosition())) {
                changePlayRealJson(true)
                imagePlayReal.isEnabled = true
            }
            imagePlayBack.isEnabled = presenter.havePlayBack(viewPager.currentItem)
        }
    }

    // Refreshes the list dialog labels and the mode button; the playback button is enabled only in
    // English-to-Chinese mode at this point, until onStateChanged revisits it.
    override fun onTypeChanged(modeEnToCn: Boolean) {
        oralListDialog?.refreshList()

        imageEn2Cn.isSelected = !modeEnToCn
        tvEn2Cn.text = getString(if (modeEnToCn) R.string.oral_detail_type_en else R.string.oral_detail_type_cn)
        imagePlayBack.isEnabled = modeEnToCn

        val modeChangeAction: () -> Unit = {
            if (!modeEnToCn) {
                imagePlayReal.resetAnimation()
                showEvaluateChGuide()
            }
        }

        // Pages are rebuilt only when the adapter's mode differs. Reassigning the adapter
        // recreates the pages, and the tag set around restoring the position keeps onPageSelected
        // from stopping auto-play; the Chinese-mode guide then waits 300 ms. If a programmatic
        // change is already in progress, the action runs at once without rebuilding.
        if (adapter.isModeEnToCn != modeEnToCn) {
            changePlayRealJson(modeEnToCn)
            adapter.isModeEnToCn = modeEnToCn
            if (viewPager.tag == null) {
                viewPager.tag = "tag_AutoChange"
                viewPager.adapter = adapter
                viewPager.currentItem = presenter.currentPosition()
                viewPager.tag = null
                viewPager.postDelayed(modeChangeAction, 300)
            } else {
                modeChangeAction.invoke()
            }
        }
    }

    // true selects the red animation and enables the button, false the grey one and disables it;
    // onTypeChanged passes the mode, so Chinese mode starts grey until onStateChanged turns it
    // red.
    private fun changePlayRealJson(red: Boolean) {
        imagePlayReal.resetAnimation()
        imagePlayReal.setAnimation(if (red) "lottie/follow_read_play_real.json" else "lottie/play_real_grey.json")
        imagePlayReal.isEnabled = red
    }

    // Advances one page and wraps to the start: with 5 pages and current item 4, next is 5, which
    // is not below 5, so it becomes 0. The tag keeps auto-play running through the resulting page
    // selection.
    override fun showNextPosition() {
        viewPager.tag = "tag_AutoChange"
        var next = viewPager.currentItem + 1
        if (next >= adapter.count) {
            next = 0
        }
        viewPager.currentItem = next
    }

    // An empty list shows the placeholder instead of pages. selectPosition(0) reaches only a
    // dialog from an earlier call, because the new one is created just after. The new dialog's
    // data adapter reads the mode through a lambda, so refreshList shows the right language after
    // a mode change.
    override fun showEvaluateList(courseWare: EvaluateCourseWare) {
        if (courseWare.list.isEmpty()) {
            showEmpty()
            return
        }
        adapter.setData(courseWare)
        viewPager.setPageTransformer(true, StackPageTransformer(viewPager))
        viewPager.adapter = adapter
        imagePlayBack.isEnabled = presenter.havePlayBack(0)
        imageEn2Cn.isEnabled = courseWare.supportCnToEn()
        oralListDialog?.selectPosition(0)
        oralListDialog = OralListDialog().setDataAdapter(
                EvaluateCourseWareDataAdapter(
                        courseWare
                ) { presenter.isModeEnToCn() }
        )
        oralListDialog?.setOnItemClickListener {
            viewPager.currentItem = it
            oralListDialog?.dismiss()
        }

        // On first use, the follow-read dialog is shown and reference playback starts only when it
        // is confirmed; otherwise playback of the reference starts at once.
        if (propertyPreference.needShowEvaluateGuide()) {
            showFollowReadDialog()
        } else {
            presenter.playReal()
        }
    }


    // Passes a single item's new result to the adapter so that page can redraw.
    override fun updateEvaluateView(voicePractise: VoicePractise) {
        adapter.updateVoicePractise(voicePractise)
    }

    // The model is kept so that tvTopicError becomes active; the list is cleared first, so
    // repeated calls never add duplicates, and a missing reasonContent becomes an empty label.
    override fun readVoicePracticeErrorModel(model: VoicePracticeErrorModel) {
        voicePracticeErrorModel = model
        errorReasonList.clear()
        model.list.forEach {
            errorReasonList.add(SelectorDialog.SelectorEntity<VoicePracticeErrorDetails>(it, it.reasonContent ?: ""))
        }
    }

    override fun onUpLoadEvaluateErrorSuccess() {
        ToastHelper.toast(R.string.oral_error_report_success)
        errorReportDialog?.dismiss()
    }

    // Each play button is given the state it represents before registration; the activity and the
    // three views all observe the same presenter.
    private fun initStateObservable() {
        imagePlayReal.targetState = OralState.PLAY_REAL
        imagePlayBack.targetState = OralState.PLAY_BACK
        presenter.registerStateObserver(
                *arrayOf<OralStateObserver>(this, imagePlayReal, oralRecordSoundView, imagePlayBack)
        )
    }

    // The guide flag is cleared only in the confirm callback, which also starts reference
    // playback.
    private fun showFollowReadDialog() {
        FollowReadDialog().setConfirmCallback {
            propertyPreference.setNeedShowEvaluateGuide(false)
            presenter.playReal()
            true
        }.show(supportFragmentManager)
    }

    // Shows the tips dialog while its flag is set; the flag is cleared from the dialog's callback.
    override fun showGuide() {
        if (propertyPreference.needShowEvaluateTips()) {
            FollowReadDetailsTipsDialog().bindCallBack {
                propertyPreference.setNeedShowEvaluateTips(false)
                true
            }.show(supportFragmentManager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        OralTracker.onPageEnd(this)
    }

    /**
     * 汉语播放界面跟练引导
     */
    private fun showEvaluateChGuide() {
        // Built at most once per activity and only when the current page view exists. The
        // controller is assigned before the hasShown check, so a guide already shown under this
        // key is never tried again here.
        if (chGuideController == null && adapter.currentItemView != null) {
            chGuideController = DadaGuideController(this, "evaluate_list_activity_guide_ch")
            if (chGuideController?.hasShown("evaluate_list_activity_guide_ch") == true) {
                return
            }
            // Read again into a local so the three highlights below use the same page view.
            val currentItemView = adapter.currentItemView ?: return
            // First page highlights the English text of the current item, the second the record
            // button and the third the record area inside the page.
            chGuideController?.addGuidePage(GuidePage.newInstance()
                    .addHighLight(currentItemView.findViewById<TextView>(R.id.tvEnContent)!!, HighLight.Shape.ROUND_RECTANGLE, 12, 10)
                    .setEverywhereCancelable(true)
                    .setPositionMode(1)
                    .setPositionOffset(yDpi = -20)
                    .setLayoutRes(R.layout.oral_guide_oral_ch_1)
            )
            chGuideController?.addGuidePage(GuidePage.newInstance()
                    .addHighLight(oralRecordSoundView, HighLight.Shape.ROUND_RECTANGLE, 12, 3)
                    .setEverywhereCancelable(true)
                    .setPositionOffset(yDpi = -30)
                    .setPositionMode(0)
                    .setLayoutRes(R.layout.oral_guide_oral_ch_2)
            )
            chGuideController?.addGuidePage(GuidePage.newInstance()
                    .addHighLight(currentItemView.findViewById<LinearLayout>(R.id.layoutRecord)!!, HighLight.Shape.ROUND_RECTANGLE, 12, 10, -10, 0)
                    .setEverywhereCancelable(true)
                    .setPositionOffset(yDpi = -30)
                    .setPositionMode(0)
                    .setLayoutRes(R.layout.oral_guide_oral_ch_3)
            )
            // Shown only after all three pages have been added, in the order they were added.
            chGuideController?.show()
        }
    }

    /**
     * 列表弹框的数据源，按当前中英模式取对应内容
     */
    private class EvaluateCourseWareDataAdapter(
            private val courseWare: EvaluateCourseWare,
            private val isModeEnToCnFun: () -> Boolean
    ) : OralListDialog.OralListModelAdapter {
        /**
         * The item count is independent of the mode.
         */
        override fun getItemCount(): Int {
            return courseWare.list.size
        }

        /**
         * The mode is read on every call, so the same adapter returns the English sound text or
         * the Chinese words after a switch.
         */
        override fun getItemDisplay(position: Int): String? {
            return if (isModeEnToCnFun())
                courseWare.list[position].soundTxt
            else
                courseWare.list[position].chineseWords
        }

        /**
         * Returns the best score for the current mode, which may be null.
         */
        override fun getItemScore(position: Int): Int? {
            return if (isModeEnToCnFun())
                courseWare.list[position].highestScore
            else
                courseWare.list[position].cnHighestScore
        }

        /**
         * The title is the same in both modes.
         */
        override fun getTitle(): String? {
            return courseWare.courseWareName
        }

        /**
         * Returns the recording count kept for the current mode.
         */
        override fun getItemPracticeTimes(position: Int): Int {
            return if (isModeEnToCnFun())
                courseWare.list[position].recordTimes
            else
                courseWare.list[position].cnRecordTimes
        }
    }
}
