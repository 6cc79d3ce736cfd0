/*
 * Shows the learning center screen from a model the presenter delivers, and turns the same model
 * into a shareable image. The presenter is asked for data on first visibility, on resume and on
 * visibility-hint changes, and answers through showLearningCenter, which rebinds only the sections
 * whose value changed before storing the model. The share button either reuses a saved image file
 * or renders an offscreen share layout, saves the result and opens the platform dialog.
 * learningCenterModel is the shared state: it drives the diffing, fills the share image and
 * decides whether the saved file can be reused.
 */
package com.torletec.zhuozan.dadaabcstudent.main.learning

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.SpannableStringTransaction
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger
import com.torletec.zhuozan.dadaabcstudent.main.LazyFragment
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity
import com.torletec.zhuozan.dadaabcstudent.main.learning.widget.LearningCenterRecentPerformanceView
import com.torletec.zhuozan.dadaabcstudent.main.learning.widget.LearningCenterSharePracticeView
import com.torletec.zhuozan.dadaabcstudent.main.learning.widget.LearningCenterTitleView
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterModel
import com.torletec.zhuozan.dadaabcstudent.model.LearningCenterRecentClassReplayDataItem
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.framwork.helper.BitmapHelper
import com.torletec.zhuozan.share.CommonShareHelper
import com.torletec.zhuozan.share.SharePlatformDialog
import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.FileNotFoundException

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_learning_center.*

private const val PIC_NAME = "learning_share.jpg"

class LearningCenterFragment : LazyFragment(), Injectable, LearningCenterContract.View {

    @Inject
    lateinit var presenter: LearningCenterContract.Presenter

    /**
     * Last model passed to showLearningCenter. It stays null until the first result arrives. It is
     * both the baseline for per-section diffing and the content of the share image.
     */
    private var learningCenterModel: LearningCenterModel? = null
    /**
     * Lazily built once, but each subscription reruns the block on the io scheduler. When the
     * cached data does not match, it completes without emitting, which lets switchIfEmpty fall
     * back to rendering. An exception thrown inside create, such as FileNotFoundException, goes to
     * the subscriber's error branch rather than to the fallback.
     */
    private val localBitmapObservable: Observable<Bitmap> by lazy {
        Observable.create(ObservableOnSubscribe<Bitmap> {
            loadShareLocalBitmap()?.let { bitmap -> it.onNext(bitmap) }
            it.onComplete()
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }
    /**
     * Subscribed on the main thread because rendering inflates, measures and draws views.
     */
    private val viewBitmapObservable: Observable<Bitmap> by lazy {
        Observable.create(ObservableOnSubscribe<Bitmap> {
            loadViewBitmap()?.let { bitmap -> it.onNext(bitmap) }
            it.onComplete()
        }).subscribeOn(AndroidSchedulers.mainThread())
    }
    /**
     * helps to lazy loading data when using viewPager + current item changes.
     * controls with
     * @property userVisibleHint
     */
    private var userVisible: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_learning_center, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        setupToolbar()
        setupViews()

        presenter.fetchData()
    }

    private fun setupViews() {
        learningCenterShareView.setOnClickListener {
            showLoading()

            // Order matters here: the cached or rendered bitmap is written to disk on io, then
            // control hops back to main for the dialog. map passes the same bitmap through
            // unchanged after saving it.
            localBitmapObservable
                    .switchIfEmpty(viewBitmapObservable)
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .map {
                        // This overwrites PIC_NAME, the file that loadShareLocalBitmap reads on
                        // the next share.
                        BitmapHelper.saveBitmapLocal(attachedActivity, it, PIC_NAME)
                        return@map it
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { bitmap ->
                                hideLoading()
                                showShareDialog(bitmap)
                            },
                            {
                                // Any failure, including one from reading or saving the file,
                                // hides loading and shows a toast; no dialog opens.
                                hideLoading()
                                ToastHelper.toast(R.string.learning_share_error_msg)
                                it.printStackTrace()
                            }
                    )
        }
    }

    /**
     * Each chosen platform is passed as a one-element array together with the bitmap and an empty
     * string.
     */
    private fun showShareDialog(bitmap: Bitmap) {
        SharePlatformDialog(attachedActivity, CommonShareHelper.ALL_PLATFORM).apply {
            onPlatformSelect = {
                CommonShareHelper(attachedActivity).shareScreenshots(arrayOf(it), bitmap, "")
            }
            show()
        }
    }

    /**
     * Reuses the saved share image only while the model it was drawn from is unchanged.
     */
    @Throws(FileNotFoundException::class)
    private fun loadShareLocalBitmap(): Bitmap? {
        // Gson serialises the current model and compares the text with the data that CacheManger
        // stored when the last image was rendered. A file is read only when the strings are equal,
        // so an outdated image is not reused after the model changes.
        return if (TextUtils.equals(Gson().toJson(learningCenterModel), CacheManger.loadLearningShareData())) {
            BitmapHelper.localFileToBitmap(attachedActivity, PIC_NAME)
        } else null
    }

    /**
     * Inflated without a parent, so the view is detached and must be measured and laid out before
     * viewToBitmap can draw it. If the model is null the view is drawn unbound.
     */
    private fun loadViewBitmap(): Bitmap? {
        val shareView = attachedActivity.layoutInflater.inflate(R.layout.view_learning_center_share, null)
        viewLoadShareData(shareView)
        BitmapHelper.measureAndLayoutView(shareView)
        return BitmapHelper.viewToBitmap(shareView)
    }

    private fun viewLoadShareData(view: View) {
        learningCenterModel?.let {
            // Saving the model before rendering records which data the image reflects; it is the
            // value loadShareLocalBitmap compares against next time.
            CacheManger.saveLearningShareData(it)

            val recentPerformanceView: LearningCenterRecentPerformanceView =
                    view.findViewById(R.id.learningCenterShareRecentPerformanceView)
            // Title size 16 is set here on the performance view and later on the practice view,
            // for the share image only.
            recentPerformanceView.setupTitleSize(16f)

            val learningCenterTitleView: LearningCenterTitleView = view.findViewById(R.id.learningCenterShareTitleView)
            learningCenterTitleView.bindData(it.basicInfo)

            val recentPerformanceView1: LearningCenterRecentPerformanceView =
                    view.findViewById(R.id.learningCenterShareRecentPerformanceView)
            recentPerformanceView1.bindData(it.recentStudyPerformance, true)

            val learningCenterNumbersView: LearningCenterSharePracticeView =
                    view.findViewById(R.id.learningCenterShareNumbers)
            learningCenterNumbersView.bindData(it.myPractice)

            val shareNumbersView: LearningCenterSharePracticeView =
                    view.findViewById(R.id.learningCenterShareNumbers)
            shareNumbersView.setupTitleSize(16f)
        }
    }

    private fun setupToolbar() {
        learningCenterToolbar.showMiddleTitleWithColor(
                getString(R.string.home_title_learning_center),
                ContextCompat.getColor(attachedActivity, R.color.dada_black_1),
                null
        )
        // The title text and toolbar background start fully transparent. mutate() keeps the alpha
        // change from reaching other users of the same drawable state.
        learningCenterToolbar.middleTitleText?.alpha = 0f
        learningCenterToolbar.background.mutate().alpha = 0
    }

    override fun showLearningCenter(data: LearningCenterModel) {
        // Equal data (by equals) means nothing to rebind and the stored model is kept.
        if (data == learningCenterModel) return

        // When no model is stored, old falls back to data itself, so the comparison would be
        // equal; the null check forces the first bind. Every section below repeats this pattern.
        val oldBasicInfo = (learningCenterModel ?: data).basicInfo
        if (learningCenterModel == null || data.basicInfo != oldBasicInfo) learningCenterTitleView.bindData(data.basicInfo)
        val oldTeacherInfo = (learningCenterModel ?: data).exclusiveForeignTeacher
        if (learningCenterModel == null || data.exclusiveForeignTeacher != oldTeacherInfo) learningCenterMyTeacherView.bindData(data.exclusiveForeignTeacher)
        val oldTarget = (learningCenterModel ?: data).studyTarget
        if (learningCenterModel == null || data.studyTarget != oldTarget) learningCenterTarget.bindData(data.studyTarget)
        val oldRecentClassReplay = (learningCenterModel ?: data).recentClassReplay
        if (learningCenterModel == null || data.recentClassReplay != oldRecentClassReplay) {
            learningCenterRecentCourseView.bindData(data.recentClassReplay)
            // The empty view switches to tab 1 only when the host is MainActivity.
            learningCenterRecentCourseView.setEmptyViewClickListener({
                (activity as? MainActivity)?.selectTab(1)
            })
            learningCenterRecentCourseView.itemClickCallback = ({ it: LearningCenterRecentClassReplayDataItem ->
                ActivityHolder.navigate(it.jumpUrl)
            })

            // Hidden first so the tip disappears when the count drops to zero or the replay data
            // is null.
            homeWorkTipsView.setVisible(false)

            data.recentClassReplay?.let { classReplay ->
                classReplay.data?.let { model ->
                    model.unfinishedHomeworkCount.takeIf { it > 0 }?.let {
                        homeWorkTipsView.setVisible(true)
                        homeWorkTipsView.setOnClickListener {
                            DaDaRouter.navigationToScheme(attachedActivity, model.myHomeworkLink)
                        }
                        SpannableStringTransaction(
                                tvHomeWorkTips
                        ).appendText(
                                String.format(
                                        getString(R.string.learning_homework_tips),
                                        model.unfinishedHomeworkCount
                                )
                        ).setTextSpans(
                                it.toString(),
                                SpannableStringTransaction.createColorSpan(ContextCompat.getColor(attachedActivity, R.color.common_colorPrimary)),
                                SpannableStringTransaction.createTypeFaceSpan()
                        ).commit()
                    }
                }
            }
        }
        val oldMyPractice = (learningCenterModel ?: data).myPractice
        if (learningCenterModel == null || data.myPractice != oldMyPractice) learningCenterMyPracticeView.bindData(data.myPractice)
        val oldRecentPerformance = (learningCenterModel ?: data).recentStudyPerformance
        if (learningCenterModel == null || data.recentStudyPerformance != oldRecentPerformance) learningCenterRecentPerformanceView.bindData(data.recentStudyPerformance)
        val oldClassHistory = (learningCenterModel ?: data).classHistory
        if (learningCenterModel == null || data.classHistory != oldClassHistory) learningCenterHistoryOfClassView.bindData(data.classHistory)

        // Stored only after binding, because every check above compares against the previous
        // model.
        learningCenterModel = data
    }

    override fun showError() {
        // The retry view refetches; hidePlaceholder hides the layout again.
        learningCenterEmptyLayout.apply { setVisible(true) }.setEventViewClick(View.OnClickListener { presenter.fetchData() })
    }

    override fun hidePlaceholder() {
        learningCenterEmptyLayout.setVisible(false)
    }

    private fun refreshData() {
        // Fetches only while attached, not hidden and marked user-visible. This keeps pages of a
        // ViewPager that are not shown from loading on resume.
        if (isAdded && activity != null && !isFragmentHidden && userVisible) {
            presenter.fetchData()
        }
    }

    override fun onResume() {
        super.onResume()

        refreshData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Recorded before refreshData so the guard sees the new hint; setting it false never
        // fetches.
        userVisible = isVisibleToUser

        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the presenter's subscriptions with the view.
        presenter.unSubscribe()
    }
}
