/*
 * Renders the student's profile page: the account header and toolbar title, the course count,
 * three navigation badge sections, an inviting banner and a birthday coin button. On first
 * visibility it registers for account events, wires the listeners, draws account state from
 * AccountManager and asks the presenter for the cached profile and then a fresh one. The presenter
 * answers through setProfile, setRefresh, showEmpty, showError and the birthday coin callbacks.
 * profileFoundation keeps the last profile for the header click, the join view and the birthday
 * button. newRemindCount drives a badge on MainActivity's tab and goes down as new badges are
 * opened.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile

import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity

import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoActivity
import com.torletec.zhuozan.dadaabcstudent.aop.AopHelper
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ActivityHolder
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.LoginHelper
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.listener.badge.OnBadgeCallback
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.common.pullrefresh.LottieRefreshView
import com.torletec.zhuozan.dadaabcstudent.common.widget.pullrefresh.bindRefreshView
import com.torletec.zhuozan.dadaabcstudent.main.LazyFragment
import com.torletec.zhuozan.dadaabcstudent.main.MainActivity
import com.torletec.zhuozan.dadaabcstudent.model.CourseCount
import com.torletec.zhuozan.dadaabcstudent.model.InvitingModel
import com.torletec.zhuozan.dadaabcstudent.model.NavigationBadge
import com.torletec.zhuozan.dadaabcstudent.model.NavigationContent
import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.dadaabcstudent.ui.activitys.SettingActivity
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.BadgeView
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.DensityUtils
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.widget.DadaToolbar
import com.torletec.zhuozan.widget.toast.toast

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_profile_layout.*

class ProfileFragment : LazyFragment(), ProfileContract.View, Injectable {

    // Injected presenter; every load, refresh, retry and badge report goes through it, and it is
    // unsubscribed in onDestroy.
    @Inject
    lateinit var presenter: ProfileContract.Presenter

    // Count of new reminders from the last profile; decremented once for each clicked badge marked
    // new, and shown as the tab badge by syncMainProfileRedDot.
    private var newRemindCount = 0

    // Stays false until setupNewRemind runs, so onResume leaves the tab badge alone until a
    // profile has arrived.
    private var hasNewRemind = false

    // Last profile received; null until setProfile, then handed to AccountInfoActivity and read
    // for the birthday state.
    private var profileFoundation : ProfileFoundation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_layout, container, false)
    }

    override fun onFragmentFirstVisible() {

        // Any of the three account events reloads the profile with false and redraws the header
        // and toolbar from AccountManager at once, without waiting for the reload.
        DadaEventHelper.register(this, *arrayOf("head_change", "account_sync", "account_update_info")) {
            when (it.action) {
                "head_change", "account_update_info","account_sync" -> {
                    presenter.loadProfileInfo(false)
                    setupAccount()
                }
            }
        }

        setupListeners()
        setupAccount()
        loadProfile()
    }

    private fun loadProfile() {
        // The cached profile is requested first so the page can fill before the network load; this
        // first load passes true, while refresh, retry and event reloads pass false.
        presenter.getProfileInfoCache()
        presenter.loadProfileInfo(true)
    }

    private fun setupListeners() {
        profileHeadToAccountInfoView.setOnClickListener {
            if (AccountManager.isLogin()) {
                val intent = Intent(requireActivity(), AccountInfoActivity::class.java)
                intent.putExtra("account_info_profilefoundation", profileFoundation)
                startActivity(intent)
            } else {
                // A logged-out tap starts the login flow tagged with this page label; both the
                // result and any error are ignored here.
                LoginHelper().checkLogin(requireActivity(), fromPage = "我的-注册登录").subscribe({}, {})
            }
        }
        getItRightNowTextView.setOnClickListener {
            presenter.getBirthdayGoldCoins()
        }
        profileSettingView.setOnClickListener {
            activity?.apply {
                startActivity(Intent(getActivity(),  SettingActivity::class.java))
            }
        }
        profileRefreshLayout.apply {
            bindRefreshView(LottieRefreshView.Type.RED)
            // The refresh layout asks this callback whether the child can still scroll up; e.g.
            // scrollY 120 gives true, so pull-to-refresh only starts once the scroll view is back
            // at the top.
            setOnChildScrollUpCallback { _, _ ->
                val scrollView: NestedScrollView? = profileNestedScrollView
                scrollView != null && scrollView.scrollY > 0
            }
        }
        profileRefreshLayout.setOnRefreshListener {
            presenter.loadProfileInfo(false)
        }

        profileCourseCountLayout.setOnClickListener(null)

        // While the toolbar is still transparent, a tap on it opens the account header
        profileToolbar?.setOnClickListener { view ->
            val background = profileToolbar.background.mutate()
            // Alpha runs 0 to 255 and setupToolbar starts it at 0; once the background is above
            // 10, e.g. 40, the tap is ignored instead of opening the account header.
            if (background.alpha > 10) return@setOnClickListener
            profileHeadToAccountInfoView.performClick()

        }
    }

    private fun setupToolbar() {
        val toolbar = profileToolbar as DadaToolbar
        val account =  AccountManager.account
        if (account != null) {
            // A non-empty English name wins; an empty or null one falls back to name.
            val name = if (account.englishName != null && !account.englishName.isNullOrEmpty())
                account.englishName
            else
                account.name
            val icon = if (account.isVip)
                ContextCompat.getDrawable(requireActivity(), R.mipmap.ic_account_vip)
            else
                null
            // With no usable name the title is left as it was.
            if (name != null) {
                context?.let {
                    toolbar.showMiddleTitleWithColor(
                        name, ContextCompat.getColor(
                        it, R.color.dada_black_1
                    ), icon)
                }
            }
        } else {
            toolbar.showMiddleTitleWithColor(
                getString(R.string.home_title_profile),
                ContextCompat.getColor(
                    requireActivity(), R.color.dada_black_1
                ),
                null
            )
        }
        // Title and background start fully transparent; mutate keeps the alpha change on this
        // drawable instance rather than on state shared with other users of the same resource.
        toolbar.middleTitleText?.let { it.alpha = 0f }
        val background = toolbar.background.mutate()
        background.alpha = 0
    }


    // The profile is stored before anything else because setupAccount and updateJoinView read
    // profileFoundation. The course and help sections are only rebuilt when present; the service
    // section always is.
    override fun setProfile(profileInfo: ProfileFoundation) {
        profileFoundation = profileInfo;
        setupAccount()
        refreshProfileInfo()
        setupNewRemind(profileInfo.newRemind)
        setupCourseCount(profileInfo.courseCount)
        profileInfo.navigation.course?.let { setupCourse(it) }
        setupService(profileInfo.navigation.service)
        profileInfo.navigation.help?.let { setupHelp(it) }

        val inviting = profileInfo.inviting
        // Without inviting data the banner is hidden; otherwise its texts are filled and its click
        // is rebound to this model.
        if (inviting == null){
            ViewUtils.setVisible(layoutInviting, false)
        }else{
            ViewUtils.setVisible(layoutInviting, true)
            tvInvitingTitle.text = inviting.notice.title
            tvInvitingMsg.text = inviting.notice.content

            layoutInviting.setOnClickListener { v ->
                onInvitationClick(inviting)
            }
        }

    }

    // Opens the invitation only after checkLogin reports a logged-in user; login errors are only
    // printed.
    private fun onInvitationClick(model: InvitingModel){

        activity?.let { aty ->

            LoginHelper().checkLogin(aty).subscribe( { logined ->
                if (logined) {
                    InvitationHelper(aty, model.id)
                }
            }, {
                it.printStackTrace()
            })
        }


    }

    override fun onResume() {
        super.onResume()
        // Re-applies the tab badge on return, since newRemindCount may have changed.
        if (hasNewRemind) {
            syncMainProfileRedDot()
        }
    }

    override fun hidePlaceholder() {

    }

    override fun setRefresh(active: Boolean) {
        // Stops or starts the pull-to-refresh indicator as the presenter asks.
        profileRefreshLayout.setRefreshing(active)
    }

    override fun showEmpty() {
        profileEmptyLayout.showEmpty()
    }

    override fun showError() {
        // The error view's retry reloads with false, like a pull-to-refresh.
        profileEmptyLayout.showError {
            presenter.loadProfileInfo(false)
        }
    }

    override fun syncServiceDotSucceed(navId: Int) {

    }

    override fun syncServiceDotFail() {

    }

    private fun refreshProfileInfo() {
        updateJoinView();
    }

    private fun updateJoinView() {
        // Does nothing until a profile exists; the birthday button is shown only when logged in
        // and todayIsBirthday returns true, a null result counting as false.
        profileFoundation?.apply {
            profileJoinView.setImageResource(R.mipmap.icon_join_white)
            profileUpdateView.setTextColor(
                ContextCompat.getColor(
                    CommonHelper.context,
                    R.color.dada_gray_1
                )
            )
            profileUpdateView.setText(getString(R.string.look_and_edit_info))
            ViewUtils.setVisible(getItRightNowTextView, AccountManager.isLogin() && todayIsBirthday() == true)
        }
    }

    private fun setupNewRemind(newRemind: Int) {
        // Marks that a count has arrived, so later onResume calls also sync the tab badge.
        hasNewRemind = true
        newRemindCount = newRemind
        syncMainProfileRedDot()
    }

    // Shared by first show, account events and setProfile. It rebuilds the toolbar, swaps
    // logged-in and logged-out views, and reloads the avatar and full name.
    private fun setupAccount() {
        setupToolbar()
        val isLogin = AccountManager.isLogin()
        ViewUtils.setVisible(profileLoginView, !isLogin)
        ViewUtils.setVisible(profileNameView, isLogin)
        ViewUtils.setVisible(profileUpdateView, isLogin)
        ViewUtils.setVisible(profileJoinView, isLogin)
        val isBirthday = isLogin && this.profileFoundation?.todayIsBirthday() == true
        ViewUtils.setVisible(getItRightNowTextView, isBirthday)
        val options =  ImageOptions.Builder()
            .setCornerType(-1)
            .setSizeDp(DensityUtils.dp2px(CommonHelper.context,1))
            .setRoundedCorners(true)
            .build()
        val logo = AccountManager.account?.logo
        // A null or empty logo shows the bundled avatar; otherwise the check above guarantees a
        // non-null logo, which goes through realH5Url before loading.
        if (logo.isNullOrEmpty()) {
            ImageLoader.loadResource(R.mipmap.ic_profile_avatar, profileAvatarView, options)
        }else{
            ImageLoader.load(CommonHelper.context, logo!!.realH5Url(),profileAvatarView,options)
        }
        val account =  AccountManager.account
        if(account != null){
            // Header name is name, then a space and the English name when one is set.
            val fullName = StringBuilder()
            fullName.append(account.name)
            if (account.englishName != null && !account.englishName.isNullOrEmpty()) {
                fullName.append(" ").append(account.englishName)
            }
            profileNameView.text = fullName.toString()
            ViewUtils.setVisible(profileVipImageView, account.isVip)
        }

    }

    private fun setupCourseCount(courseCount: CourseCount) {
        profileCourseCountLayout.setCourseCount(courseCount)
        // The callback re-applies the courseCount captured here, not a newer one.
        profileCourseCountLayout.setCourseCountBadgeCallback(object : OnBadgeCallback {
            override fun getRefreshBadgeStatus() {
                profileCourseCountLayout.setCourseCount(courseCount)
            }
        })
        // The course count hint is shown at most once a day to a logged-in user
        val propertyPreference = PropertyPreference(CommonHelper.context)
        // The timestamp is stored before the message is formatted, so a null reminder skips the
        // dialog but still uses up today's showing.
        if (!DateUtils.isToday(propertyPreference.courseCountShowTime) && AccountManager.isLogin()) {
            propertyPreference.courseCountShowTime = System.currentTimeMillis()
            val pro_hint = getString(R.string.coursecount_hint)
            val message = profileCourseCountLayout.formatReminder(courseCount.reminder)
            message ?: return
            CommonDialogHelper.promptDialog(
                pro_hint,
                message,
                0
            ) {}
                .show((activity as FragmentActivity).supportFragmentManager)
            AopHelper.trackDialogShow()
        }
    }

    private fun setupCourse(info: NavigationContent) {
        // A section with no badges is hidden entirely, so an empty title is never shown on its
        // own.
        if (info.navigationBadges.isNotEmpty()) {
            profileCourseLayout.setVisibility(View.VISIBLE)
            profileCourseLayout.title = info.title ?: ""
            profileCourseView.setupNavigationBadge(info.navigationBadges)
            profileCourseView.setOnItemClickCallback { badgeView, badge ->
                handleBadgeClick(badgeView,badge)
            }
        } else {
            profileCourseLayout.setVisibility(View.GONE)
        }
    }

    private fun setupService(info: NavigationContent) {
        if (info.navigationBadges.isNotEmpty()) {
            profileServiceLayout.setVisibility(View.VISIBLE)
            profileServiceLayout.title = info.title ?: ""
            profileServiceView.setupNavigationBadge(info.navigationBadges)
            profileServiceView.setOnItemClickCallback { badgeView, badge ->
                handleBadgeClick(badgeView,badge)
            }
        } else {
            profileServiceLayout.setVisibility(View.GONE)
        }
    }

    private fun setupHelp(info: NavigationContent) {
        if (info.navigationBadges.isNotEmpty()) {
            profileHelpLayout.setVisibility(View.VISIBLE)
            profileHelpLayout.title = info.title ?: ""
            profileHelpView.setupNavigationBadge(info.navigationBadges)
            profileHelpView.setOnItemClickCallback { badgeView, badge ->
                handleBadgeClick(badgeView,badge)
            }
        } else {
            profileHelpLayout.setVisibility(View.GONE)
        }
    }

    private fun syncMainProfileRedDot() {
        (activity as? MainActivity)?.let {
            if (!it.showProfileGold) {
                it.changeTabBadge(4, newRemindCount > 0)
            }
        }
    }

    override fun getBirthdayGoldCoinsSucceed(goldCoinsNum: Int) {
        val prompt = getString(R.string.get_birthday_gold_coins_success)
        // The string resource is a format pattern filled with the coin count.
        val goldCoins = String.format(prompt, goldCoinsNum)
        ToastHelper.toast(goldCoins)
        profileFoundation?.apply {
            // Zeroes the unclaimed coins on the stored profile before redrawing the join view; the
            // button is then hidden outright, whatever todayIsBirthday returns.
            unreceivedBirthdayGoldCoin = 0
        }
        updateJoinView()
        ViewUtils.setVisible(getItRightNowTextView, false)
    }

    override fun getBirthdayGoldCoinsFailed() {
        ToastHelper.toast(R.string.account_get_birthday_gold_fail_toast)
    }

    private fun handleBadgeClick(badgeView: BadgeView, badge: NavigationBadge) {
        // Logged out, a badge whose title matches the feedback string (ignoring case) opens
        // directly; any other badge waits for login and opens only if login succeeds.
        if (!AccountManager.isLogin()) {
            if (badge.title.equals(getString(R.string.feedback), ignoreCase = true)) {
                badgeClick(badgeView,badge)
            } else {
                activity?.apply {
                    LoginHelper().checkLogin(this, fromPage = "我的-其他")
                        .subscribe({ logined ->
                            if (logined) {
                                badgeClick(badgeView,badge)
                            }
                        }, {})

                }
            }
        } else {
            badgeClick(badgeView,badge)
        }
    }

    private fun badgeClick(view:BadgeView, badge : NavigationBadge) {
        // A new badge loses its dot, lowers the tab count, resyncs the tab and is reported to the
        // presenter once; the jump URL opens for every badge.
        if (badge.isNew) {
            view.setDotViewVisible(false)
            newRemindCount--
            syncMainProfileRedDot()
            reportBadge(badge)
        }
        ActivityHolder.openUrl(badge.jumpUrl)
    }

    private fun reportBadge(badge: NavigationBadge) {
        presenter.syncServiceRedDotRemind(badge)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unsubscribing stops further callbacks from the presenter reaching this destroyed
        // fragment.
        presenter.unSubscribe()
    }

    companion object

}
