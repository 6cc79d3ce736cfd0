/*
 * Shows the reservation screen and its first-time feature guide. Data flows from the injected
 * presenter back through the ReservationView callbacks. showReservationInfoList fills three
 * blocks: the teacher banner, the thematic courses and the major courses. It also wires up the
 * notice link. Each resume pushes an event through a 500 ms throttled Rx stream, which either
 * reloads data or, if a successful load is waiting for its guide, tries to show the guide. The
 * guide runs only on tab 1, after a load has reached statusSuccess and once its target views have
 * been laid out. Its shown flag is stored per account under guideTag().
 */
package com.torletec.zhuozan.dadaabcstudent.main.reservation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.core.DadaGuideController
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.listener.OnGuideChangedListener
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.model.GuidePage
import com.torletec.zhuozan.dadaabcstudent.common.widget.guide.model.HighLight
import com.torletec.zhuozan.dadaabcstudent.common.pullrefresh.LottieRefreshView
import com.torletec.zhuozan.dadaabcstudent.common.widget.pullrefresh.bindRefreshView
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity
import com.torletec.zhuozan.dadaabcstudent.main.reservation.widget.BannerPageTransformer
import com.torletec.zhuozan.dadaabcstudent.main.reservation.widget.HtmlInfoDialog
import com.torletec.zhuozan.dadaabcstudent.main.reservation.widget.LevelTestDialog
import com.torletec.zhuozan.dadaabcstudent.main.reservation.widget.ReservationBannerAdapter
import com.torletec.zhuozan.dadaabcstudent.model.BindSchedule
import com.torletec.zhuozan.dadaabcstudent.model.Primary
import com.torletec.zhuozan.dadaabcstudent.model.ReservationData
import com.torletec.zhuozan.dadaabcstudent.model.Thematic
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.utils.RxMainThreadExecutor
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.visible
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.fragment_reservation.*
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 *  预约课程
 */
class ReservationFragment : BaseFragment(), Injectable, ReservationContract.ReservationView {

    /**
     * Read once in onCreateView, under the guideTag() key, to learn whether the guide was already
     * shown.
     */
    @Inject
    lateinit var preference: PropertyPreference

    /**
     * exec() on each resume emits into the stream returned by initExec(), which initAutoRefresh
     * subscribes to.
     */
    private var rxMainThreadExec: RxMainThreadExecutor = RxMainThreadExecutor()
    /**
     * Cleared rather than disposed in onDestroyView, so the same container can take the new
     * subscription made when onCreateView runs again.
     */
    private val subscriptions: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Values for loadDataStatus. showGuide only proceeds when the status equals statusSuccess.
     */
    private val statusLoading = 0
    private val statusSuccess = 1
    private val statusFailed = -1
    /**
     * Starts as failed, so no guide can run before the first load delivers data.
     */
    private var loadDataStatus = statusFailed
    private lateinit var reservationRootView: View
    /**
     * Set by showReservationBanner only when a select-course tail item is appended.
     */
    private var needBannerGuide: Boolean = false
    /**
     * Set only when the primary list is non-null; it stays unchanged when the list is null.
     */
    private var needMajorGuide: Boolean = false
    /**
     * Set by the pull-to-refresh listener and cleared when the next data arrives, which then
     * delays the guide by 2000 ms.
     */
    private var manualRefresh = false
    /**
     * Cached copy of the persisted guide flag, refreshed from DadaGuideController in showGuide and
     * after the guide is removed.
     */
    private var guideHasShown = false
    /**
     * Stops a second guide from starting while one is already on screen.
     */
    private var guideShowing = false
    // presenter
    @Inject
    lateinit var presenter: ReservationContract.ReservationPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Read before initAutoRefresh subscribes, so the first emitted event already sees the
        // stored value.
        guideHasShown = preference.getBoolean(guideTag(), false)
        // Subscribed here rather than once in onCreate, because onDestroyView clears the
        // subscription.
        initAutoRefresh()
        val root = inflater.inflate(R.layout.fragment_reservation, container, false)
        reservationRootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    override fun onResume() {
        super.onResume()
        // Every resume triggers a refresh or a guide attempt through the throttled stream.
        refreshData()
    }

    private fun refreshData() {
        // 执行检测
        rxMainThreadExec.exec()
    }

    private fun initAutoRefresh() {
        val subscription = rxMainThreadExec.initExec()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Two resumes within 500 ms produce one event, because throttleFirst keeps
                    // only the first. A successful load that still owes the guide shows the guide
                    // instead of fetching again.
                    if (!guideHasShown && loadDataStatus == statusSuccess) {
                        // showGuide
                        showGuide()
                    } else {
                        // 主页面列表刷新
                        autoRefresh()
                    }
                })
        subscription.addTo(subscriptions)
    }

    private fun autoRefresh() {
        // The event can arrive after the fragment is detached, so fetching is skipped then.
        if (isAdded && activity != null) {
            // 后台自动获取数据
            fetchReservationInfo()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Also called in onDestroy, so detachView runs twice when both the view and the fragment
        // are destroyed.
        presenter.detachView()
        subscriptions.clear()
    }

    private fun setupView() {
        reservationPullRefreshLayout.bindRefreshView(LottieRefreshView.Type.RED)
        reservationPullRefreshLayout.setOnRefreshListener {
            // 开始刷新
            manualRefresh = true
            fetchReservationInfo()
        }
        // Pull-to-refresh starts only when the scroll view cannot scroll further up, that is, when
        // it sits at the top.
        reservationPullRefreshLayout.setOnChildScrollUpCallback { _, _ ->
            reservationScrollView.canScrollVertically(-1)
        }
        reservationToolbar.apply {
            // mutate() gives the toolbar its own drawable state, so setting alpha 0 does not
            // change other views sharing the same drawable.
            background?.mutate()?.alpha = 0
        }
    }

    private fun fetchReservationInfo() {
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * A null result changes nothing on screen. loadDataStatus becomes statusSuccess only inside
     * the pending-guide branch below, so it stays statusLoading once the guide has been shown.
     */
    override fun showReservationInfoList(data: ReservationData?) {
        if (data != null) {
            reservationPlaceholderLayout?.hide()
            // 老师:绑定老师,Banner
            val bannerList = data.bindSchedules
            val selectTeacherUrl = data.selectCourseUrl
            showReservationBanner(bannerList, selectTeacherUrl)
            // 课程:专题课
            val thematicDataList = data.thematicList
            showThematicCourse(thematicDataList)
            // 课程:大专攻
            val courseDataList = data.primaryList
            showMajorCourse(courseDataList)
            // 提示:上课须知
            val noticeUrl = data.classUrl
            setupNoticeModel(noticeUrl)
            // 数据加载完毕后执行新手引导
            if (!guideHasShown) {
                // For example, a primary list of 3 items sets needMajorGuide true, and an empty
                // list sets it false.
                courseDataList?.let { needMajorGuide = it.size > 0 }
                loadDataStatus = statusSuccess
                // After a manual pull, the guide waits 2000 ms so the refresh animation can
                // finish. Otherwise it is posted to run after the current layout pass.
                if (manualRefresh) {
                    manualRefresh = false
                    reservationRootView.postDelayed({
                        showGuide()
                    }, 2000)
                } else {
                    // 立即执行引导
                    reservationRootView.post {
                        showGuide()
                    }
                }
            }
        }
    }

    private fun setupNoticeModel(url: String?) {
        // The listener is replaced on every load. With a null url, a click does nothing.
        reservationNoticeView.setOnClickListener {
            val ctx = attachedActivity
            url?.let { DaDaRouter.navigationToH5(ctx, it) }
        }
    }

    /**
     * Builds the banner list from the bound schedules. When a select-course url exists, it appends
     * one extra item that carries only that url.
     */
    private fun showReservationBanner(bindSchedules: List<BindSchedule>?, selectCourseUrl: String?) {
        val targetList = ArrayList<BindSchedule>()
        if (bindSchedules?.isNotEmpty() == true) {
            targetList.addAll(bindSchedules)
        }
        // For example, 2 bound schedules plus a non-empty url give 3 items. With no schedules and
        // no url the list is empty and the block is hidden.
        val needAddSelectCourse = !selectCourseUrl.isNullOrEmpty()
        if (needAddSelectCourse) {
            needBannerGuide = true
            //加上尾巴
            targetList.add(BindSchedule(toUrl = selectCourseUrl))
        } else {
            needBannerGuide = false
        }
        if (targetList.isNotEmpty()) {
            // title name
            bannerBlockLayout.title = getString(R.string.exclusive_teacher_title)
            // display
            bannerBlockLayout.visible(true)
            bannerBlockLayout.onMoreViewClicked {
                val infoTitle = getString(R.string.exclusive_teacher_info_title)
                HtmlInfoDialog(infoTitle, "ExclusiveForeignTeachers.html").show(this)
            }
            reservationBannerView.offscreenPageLimit = 4
            // Without a context, the margin falls back to 10 raw pixels instead of 12 dp.
            reservationBannerView.pageMargin = context?.let { ctx -> DensityUtils.dp2px(ctx, 12) } ?: 10
            // The click goes through presenter.navigate with a label, and the lambda holds the
            // actual H5 navigation for the item's toUrl.
            val adapter = ReservationBannerAdapter(attachedActivity, targetList).apply {
                bannerClickCallback = { _, bindSchedule ->
                    presenter.navigate(getString(R.string.choose_teacher)) {
                        bindSchedule.toUrl?.let { url ->
                            DaDaRouter.navigationToH5(attachedActivity, url)
                        }
                    }
                }
            }
            reservationBannerView.setAdapter(adapter)
            reservationBannerView.setPageTransformer(false, BannerPageTransformer())

            // While the guide is pending, the indicator starts at the last index, the
            // select-course tail: with 3 items that is index 2. Otherwise it starts at 0.
            if (!guideHasShown && needAddSelectCourse) {
                // 还没执行过新手引导，并且需要添加`选课`在结束的位置
                reservationBannerIndicator.setup(reservationBannerView, targetList.size - 1)
            } else {
                reservationBannerIndicator.setup(reservationBannerView, 0)
            }
            // indicator
            reservationBannerIndicator.visible(targetList.size > 1)
        } else {
            bannerBlockLayout.visible(false)
        }
    }

    private fun showMajorCourse(courseDataList: List<Primary>?) {
        if (courseDataList?.isNotEmpty() == true) {
            // title name
            majorBlockLayout.title = getString(R.string.major_course_title)
            majorBlockLayout.visible(true)
            majorBlockLayout.onMoreViewClicked {
                val title = getString(R.string.major_course_info_title)
                HtmlInfoDialog(title, "MajorCourseInfo.html").show(this)
            }
            // Each major course item opens its toUrl as an H5 page through presenter.navigate.
            // Items without a url do nothing inside the lambda.
            majorCourseView.itemCallback = {
                presenter.navigate(getString(R.string.major_course_title)) {
                    it.toUrl?.let { url ->
                        DaDaRouter.navigationToH5(attachedActivity, url)
                    }
                }
            }
            majorCourseView.setUpData(courseDataList)
        } else {
            majorBlockLayout.visible(false)
        }
    }

    private fun showThematicCourse(thematicDataList: List<Thematic>?) {
        if (thematicDataList?.isNotEmpty() == true) {
            // title name
            thematicBlockLayout.title = getString(R.string.thematic_course_title)
            thematicBlockLayout.visible(true)
            thematicBlockLayout.onMoreViewClicked {
                val title = getString(R.string.thematic_course_info_title)
                HtmlInfoDialog(title, "ThematicCourseInfo.html").show(this)
            }
            thematicCourseView.itemCallback = {
                presenter.navigate(it.bookTypeName ?: "") {
                    DaDaRouter.navigation("/reservation/thematicLists", attachedActivity) {
                        withString("bookTypeName", it.bookTypeName)
                        withInt("bookTypeId", it.bookTypeId)
                    }.subscribe()
                }
            }
            thematicCourseView.setUpData(thematicDataList)
        } else {
            thematicBlockLayout.visible(false)
        }
    }

    /**
     * Marks a load in progress, so the throttled stream fetches again instead of showing the
     * guide.
     */
    override fun startLoadData() {
        // 请求数据中
        loadDataStatus = statusLoading
    }

    override fun showEmpty() {
        reservationPlaceholderLayout?.showEmpty()
        // An empty result blocks the guide until a later successful load.
        loadDataStatus = statusFailed
    }

    override fun showError() {
        // The placeholder's retry action repeats the same presenter load.
        reservationPlaceholderLayout?.showError {
            fetchReservationInfo()
        }
        loadDataStatus = statusFailed
    }

    override fun setRefresh(active: Boolean) {
        // Only stopping is handled. A true value leaves the refresh layout as it is.
        if (!active) {
            if (reservationPullRefreshLayout.isRefreshing) reservationPullRefreshLayout.isRefreshing = false
        }
    }

    override fun showNotVip(tel: String, title: String) {
        // Opens the not-VIP page with the title and phone number passed as route extras.
        DaDaRouter.navigation("/reservation/reservationNotVip", attachedActivity) {
            withString("reservationNotVipTitle", title)
            withString("reservationNotVipTel", tel)
        }.subscribe()
    }

    override fun showAssess(assessmentUrl: String) {
        // The dialog is shown only when the host activity and its fragment manager are available.
        val dialog = LevelTestDialog.create(assessmentUrl)
        (attachedActivity as FragmentActivity?)?.supportFragmentManager?.let { dialog.show(it) }
    }

    private fun guideTag(): String {
        // Builds the preference and guide-controller key from AccountManager's string form plus a
        // fixed suffix, so each account keeps its own flag.
        return AccountManager.toString() + "_" + "new_reservation"
    }

    /**
     * 显示功能引导指示
     */
    private fun showGuide() {
        // Every early exit here leaves guideHasShown false, so the next resume event or data load
        // tries again.
        if (!guideHasShown) {
            // 切换到Tab，开始自动存在,还未进行过新才引导,[当前数据已经执行完毕]
            val mainActivity = activity as? MainActivity
            if (mainActivity?.getCurrentTabIndex() == 1 && loadDataStatus == statusSuccess) {
                val dontShowViewTag = guideTag()
                val dadaGuideController = DadaGuideController(this, dontShowViewTag)
                // Rechecks with the controller, since the guide may have been recorded after
                // onCreateView read the preference.
                guideHasShown = dadaGuideController.hasShown(dontShowViewTag)
                if (!guideHasShown && !guideShowing) {
                    val bannerBtnView = reservationRootView.findViewById<View>(R.id.bindBtnAreaView)
                    val firstThematicCourse = reservationRootView.findViewWithTag<View>("FIRST_THEMATIC_COURSE_TAG")
                    val firstMajorCourse = majorCourseView.firstMajorCourseView()
                    // The thematic view is the one required anchor. Every other target must be
                    // either absent or laid out, meaning a non-zero width, otherwise nothing
                    // happens this time.
                    if (firstThematicCourse == null) {
                        return
                    } else {
                        // thematic,majorCourse not display,will be
                        if (firstThematicCourse.width != 0 && (firstMajorCourse == null || firstMajorCourse.width != 0) && (bannerBtnView == null || bannerBtnView.width != 0)) {
                            // 开始执行引导
                            guideShowing = true
                            // scroll top
                            reservationScrollView.scrollTo(0, 0)
                            // The first page highlights the banner button, and only when the
                            // select-course tail was added.
                            if (needBannerGuide && bannerBtnView != null) {
                                val guide = GuidePage.newInstance().addHighLight(bannerBtnView, HighLight.Shape.ROUND_RECTANGLE, 4, 10).setEverywhereCancelable(true).setPositionMode(6)
                                guide.setPositionOffset(yDpi = -30).setLayoutRes(R.layout.reservation_guide_1)
                                        .also { dadaGuideController.addGuidePage(it) }
                            }
                            // 如果需要显示Major的引导
                            if (needMajorGuide && firstMajorCourse != null) {
                                // The second page highlights the first major course and gives the
                                // scroll view so the overlay can follow the page.
                                val guide = GuidePage.newInstance().addHighLight(firstMajorCourse, HighLight.Shape.ROUND_RECTANGLE, 4, 0).setEverywhereCancelable(true)
                                guide.setPositionOffset(yDpi = -15).setScrollView(reservationScrollView).setPositionMode(1).setLayoutRes(R.layout.reservation_guide_2)
                                        .also { dadaGuideController.addGuidePage(it) }
                            }
                            // The thematic page is always added, and always last, so a guide has
                            // from one to three pages.
                            val guide = GuidePage.newInstance().addHighLight(firstThematicCourse, HighLight.Shape.ROUND_RECTANGLE, 4, 10, 0, 0).setEverywhereCancelable(true)
                            guide.setScrollView(reservationScrollView).setPositionOffset(yDpi = -35).setPositionMode(0).setLayoutRes(R.layout.reservation_guide_3)
                                    .also { dadaGuideController.addGuidePage(it) }

                            dadaGuideController.setOnGuideChangedListener(object : OnGuideChangedListener {
                                override fun onShowed(controller: DadaGuideController) {
                                    // The host activity is told 200 ms after the guide appears,
                                    // using the same tab index 1 checked above.
                                    reservationRootView.postDelayed({
                                        (activity as? MainActivity)?.onTabGuideShowed(1)
                                    }, 200)
                                }

                                // Returns the page to the top and takes the shown flag from the
                                // controller, so a guide dismissed early may run again.
                                override fun onRemoved(controller: DadaGuideController) {
                                    guideShowing = false
                                    // 滚到顶部显示
                                    reservationScrollView.scrollTo(0, 0)
                                    guideHasShown = dadaGuideController.isShown()
                                }
                            })
                            // Shows the pages in the order they were added: banner, major course,
                            // then thematic course.
                            dadaGuideController.show()
                        }
                    }
                }
            }
        }
    }
}
