/*
 * Builds the home tab from one HomeFoundation response and then runs its pop-ups. On first
 * visibility it wires every click and paints any cached foundation at once. It then fetches a
 * fresh foundation, caches it, repaints every block over the cached one and, the first time only,
 * starts the pop-up chain. Each block is shown only when its data is present, so a response that
 * lacks a block removes it from the screen. The pop-ups run strictly one after another, because
 * each step calls the next only when it finishes or fails. All requests share one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.torletec.zhuozan.dadaabcstudent.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.main.LazyFragment
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.OutlineDialogFragment
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.PopupAdDialogFragment
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.UnUploadDialog
import com.torletec.zhuozan.dadaabcstudent.main.home.dialog.WondersTipDialogFragment
import com.torletec.zhuozan.dadaabcstudent.main.home.widget.HomeBannerAdapter
import com.torletec.zhuozan.dadaabcstudent.model.Ad
import com.torletec.zhuozan.dadaabcstudent.model.HomeFoundation
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.ExoVideoActivity
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.util.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * The home tab: banner, live and open courses, DaDa TV, exclusive and squad blocks, shortcuts,
 * mall, intro videos, emergency notices, talent show and free lesson; then its pop-ups.
 */
class HomeFragment : LazyFragment() {

    // Holds every network subscription of the fragment. It is cleared, not disposed, in
    // onDestroyView, so results that arrive later are dropped and the same container can take new
    // subscriptions if the view is created again.
    private val subscriptions = CompositeDisposable()

    // Set before the first dialog is shown and never reset in this class, so pull-to-refresh and
    // the account_sync event refetch data without replaying the pop-ups. The flag belongs to the
    // fragment instance and outlives its view.
    private var popupsShown = false

    // Only inflates the layout; listeners and data are wired later in onFragmentFirstVisible.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    // The cached foundation is painted before the network call so the tab has content at once. The
    // cache path calls only showFoundation, never showPopups, so pop-ups wait for live data.
    override fun onFragmentFirstVisible() {
        // The spinner is switched off in both the success and the failure branch of
        // fetchHomeFoundation.
        homeRefreshLayout.setOnRefreshListener { fetchHomeFoundation() }
        homeOpenCourseChangeView.setOnClickListener { changeOpenCourse() }
        // This reloads only the talent show items through refreshHotMoments, not the whole
        // foundation.
        homeTalentShowLayout.refreshEvent = { refreshHotMoments() }
        // Calls likeGone on the block before routing to the talent show home.
        homeTalentShowLayout.homeDaTalentShowOnClickLister = { _ ->
            homeTalentShowLayout.likeGone()
            DaDaRouter.build("/talentshow/home") { navigation(attachedActivity) }
        }
        setupCallbacks()
        // Refetches whenever account_sync fires, so a change in VIP status reaches the flag that
        // isVip sends to the server.
        DadaEventHelper.register(this, "account_sync") { fetchHomeFoundation() }
        // When loadHomeCache returns null, the blocks stay unfilled until the fetch below returns.
        CacheManager.instance.loadHomeCache()?.let { showFoundation(it) }
        fetchHomeFoundation()
    }

    // Every block click goes through ActivityHolder.navigate with a URL field of the tapped item.
    // The introduce and talent show blocks instead open ExoVideoActivity, and only when the item
    // has a videoUrl.
    private fun setupCallbacks() {
        homeLiveCourseLayout.homeLiveCourseOnClickCallBack = { ActivityHolder.navigate(it.jumpUrl) }
        homeDadaTvLayout.homeDadaTvOnClickCallBack = { ActivityHolder.navigate(it.jumpUrl) }
        homeExclusiveLayout.homeExclusiveClickCallback = { ActivityHolder.navigate(it.jumpPage) }
        // The squad block navigates by the item's classRoom field rather than a jump URL.
        homeSquadExclusiveLayout.homeExclusiveClickCallback = { ActivityHolder.navigate(it.classRoom) }
        homeShortcutLayout.homeShortcutClickCallback = { ActivityHolder.navigate(it.jumpUrl) }
        // The mall callbacks ignore their first parameter and use only the item.
        homeMallCourseLayout.itemClickCallback = { _, item -> ActivityHolder.navigate(item.jumpUrl) }
        homeMallPromotionLayout.itemClickCallback = { _, item -> ActivityHolder.navigate(item.jumpUrl) }
        homeIntroduceLayout.introduceClickCallback = { _, item ->
            item.videoUrl?.let { ExoVideoActivity.navigationThis(attachedActivity, it) }
        }
        homeEmergencyNoticesLayout.noticeClickCallback = { ActivityHolder.navigate(it.jumpUrl) }
        homeTalentShowLayout.homeDaTalentShowOnItemClickLister = { moment, _ ->
            moment.videoUrl?.let { ExoVideoActivity.navigationThis(attachedActivity, it) }
        }
    }

    // Encodes VIP as the integer flag the home API takes: 1 for a VIP account and 0 otherwise. It
    // is also 0 when no account is loaded, because null == true is false.
    private fun isVip(): Int = if (AccountManager.account?.isVip == true) 1 else 0

    // The response is saved to the cache before painting so that the next start can show it.
    // showPopups runs after showFoundation on every success but acts only the first time.
    private fun fetchHomeFoundation() {
        ApiService.fetchHomeFoundation(isVip())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ foundation ->
                    homeRefreshLayout.isRefreshing = false
                    CacheManager.instance.saveHomeCache(foundation)
                    showFoundation(foundation)
                    showPopups(foundation)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        homeRefreshLayout.isRefreshing = false
                        toastError(e)
                    }
                })
                .addTo(subscriptions)
    }

    // Replaces only the open-course lines with a new list and leaves the rest of the tab alone. A
    // failure keeps the old lines.
    private fun changeOpenCourse() {
        ApiService.changeOpenCourse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showOpenCourses(it.list) }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        toastError(e)
                    }
                })
                .addTo(subscriptions)
    }

    // Rebinds only the talent show items through setupItemView. A failure keeps the current items.
    private fun refreshHotMoments() {
        ApiService.reFetchHotMoments()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    homeTalentShowLayout.setupItemView(it)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException) {
                        toastError(e)
                    }
                })
                .addTo(subscriptions)
    }

    // Null lists become empty and visibility follows whether data exists. List blocks are still
    // handed their empty list. Single-item blocks are set up only when the item exists, so a
    // hidden single-item block is not rebound.
    private fun showFoundation(foundation: HomeFoundation) {
        val banners = foundation.bannerList.orEmpty()
        ViewUtils.setVisible(homeBannerView, banners.isNotEmpty())
        // The adapter is rebuilt on every paint, cached or fresh, so a repaint with a different
        // banner list replaces all pages.
        if (banners.isNotEmpty()) {
            homeBannerView.adapter = HomeBannerAdapter(attachedActivity, banners).apply {
                bannerClickCallback = { _, ad -> ActivityHolder.navigate(ad.navigationUrl) }
            }
        }
        // Only the first live course is shown; any later entries are ignored.
        val liveCourse = foundation.liveCourses?.firstOrNull()
        ViewUtils.setVisible(homeLiveCourseLayout, liveCourse != null)
        liveCourse?.let { homeLiveCourseLayout.setupLiveCourse(it) }
        showOpenCourses(foundation.openCourses.orEmpty())
        val dadaTv = foundation.dadaTv
        ViewUtils.setVisible(homeDadaTvLayout, dadaTv != null)
        dadaTv?.let { homeDadaTvLayout.setupDadaTv(it) }
        val exclusive = foundation.exclusive.orEmpty()
        ViewUtils.setVisible(homeExclusiveLayout, exclusive.isNotEmpty())
        homeExclusiveLayout.setupExclusiveModels(exclusive)
        val squadClass = foundation.squadClass
        ViewUtils.setVisible(homeSquadExclusiveLayout, squadClass != null)
        squadClass?.let { homeSquadExclusiveLayout.setupExclusiveModels(it) }
        val shortcuts = foundation.shortcuts.orEmpty()
        ViewUtils.setVisible(homeShortcutLayout, shortcuts.isNotEmpty())
        homeShortcutLayout.setupHomeShortcuts(shortcuts)
        val mallCourses = foundation.mallCourses.orEmpty()
        ViewUtils.setVisible(homeMallCourseLayout, mallCourses.isNotEmpty())
        homeMallCourseLayout.setupHomeMallCourse(mallCourses)
        val mallPromotions = foundation.mallPromotions.orEmpty()
        ViewUtils.setVisible(homeMallPromotionLayout, mallPromotions.isNotEmpty())
        homeMallPromotionLayout.setupHomeMallPromotion(mallPromotions)
        val introduces = foundation.introduces.orEmpty()
        ViewUtils.setVisible(homeIntroduceLayout, introduces.isNotEmpty())
        homeIntroduceLayout.setupIntroduces(introduces)
        val notices = foundation.emergencyNotices.orEmpty()
        ViewUtils.setVisible(homeEmergencyNoticesLayout, notices.isNotEmpty())
        homeEmergencyNoticesLayout.setupEmergencyNotices(notices)
        val talentShow = foundation.daTalentShow
        ViewUtils.setVisible(homeTalentShowLayout, talentShow != null)
        talentShow?.let { homeTalentShowLayout.setupDaTalentShow(it) }
        // Likewise only the first free-lesson ad is used, for both its image and its target.
        val freeLesson = foundation.freeLessons?.firstOrNull()
        ViewUtils.setVisible(homeFreeLessonsLayout, freeLesson != null)
        freeLesson?.let { ad ->
            homeFreeLessonsLayout.setImage(ad.imageUrl)
            // The callback is replaced on each paint, so it always navigates to the URL of the
            // most recently painted ad.
            homeFreeLessonsLayout.freeLessonsClickCallback = { ActivityHolder.navigate(ad.navigationUrl) }
        }
    }

    // Also called by changeOpenCourse. Each course becomes one line of title and level joined by
    // two spaces, with null parts as empty text. For example, A at level L1 and B with no level
    // give the lines "A  L1" and "B  ". A tap opens the first course's jumpUrl, and the block is
    // hidden when the list is empty.
    private fun showOpenCourses(openCourses: List<com.torletec.zhuozan.dadaabcstudent.model.OpenCourse>) {
        ViewUtils.setVisible(homeOpenCourseBlock, openCourses.isNotEmpty())
        homeOpenCourseTextView.text = openCourses.joinToString("\n") { "${it.title.orEmpty()}  ${it.level.orEmpty()}" }
        homeOpenCourseTextView.setOnClickListener { ActivityHolder.navigate(openCourses.firstOrNull()?.jumpUrl) }
    }

    /** Pop-ups once per start, one after another: ad, Wonders tip, content outline, un-uploaded work. */
    private fun showPopups(foundation: HomeFoundation) {
        // The flag flips before any dialog appears, so a second response that arrives while the
        // chain is running cannot start it again.
        if (popupsShown) return
        popupsShown = true
        val ads = foundation.popupAdList.orEmpty()
        // With ads, showWondersTip is handed to the ad dialog as its follow-up. Without ads it
        // starts at once.
        if (ads.isNotEmpty()) {
            PopupAdDialogFragment { showWondersTip() }.apply {
                // The ads are copied into an ArrayList because putParcelableArrayList takes that
                // type.
                arguments = Bundle().apply { putParcelableArrayList("ad", ArrayList<Ad>(ads)) }
            }.show(childFragmentManager)
        } else {
            showWondersTip()
        }
    }

    private fun showWondersTip() {
        // A user who is not logged in ends the whole chain here, so neither the outline nor the
        // un-uploaded check runs.
        if (!AccountManager.isLogin()) return
        // A null or empty tip text, or a failed request, moves straight on to showOutline. When
        // the tip dialog is shown, no next step is passed to it here, so the chain stops at that
        // dialog.
        ApiService.getWondersPro()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tip ->
                    if (tip?.text.isNullOrEmpty()) {
                        showOutline()
                    } else {
                        WondersTipDialogFragment().apply {
                            arguments = Bundle().apply { putParcelable("popup_wonders_tip", tip) }
                        }.show(childFragmentManager)
                    }
                }, { showOutline() })
                .addTo(subscriptions)
    }

    // Same pattern one step later. An outline with no supplementalAgreement, or a failed call,
    // goes straight to showUnUpload. Otherwise the outline dialog gets showUnUpload as its
    // follow-up.
    private fun showOutline() {
        ApiService.getContentOutline()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ outline ->
                    if (outline?.supplementalAgreement.isNullOrEmpty()) {
                        showUnUpload()
                    } else {
                        OutlineDialogFragment.create(outline!!) { showUnUpload() }.show(childFragmentManager)
                    }
                }, { showUnUpload() })
                .addTo(subscriptions)
    }

    // Last step of the chain: a dialog appears only when the response carries a task. Errors are
    // only printed, so the chain ends without a message.
    private fun showUnUpload() {
        ApiService.getUnUploadTask()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ obj ->
                    obj.task?.let { UnUploadDialog.create(it, null).show(childFragmentManager) }
                }, { it.printStackTrace() })
                .addTo(subscriptions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // popupsShown is not touched here, so a re-created view does not show the pop-ups again.
        subscriptions.clear()
    }
}
