/*
 * Root screen that hosts five tab pages in a ViewPager, with a DadaTabLayout as the tab bar. On
 * creation it starts the launch work: it checks for a new version, refreshes the account, asks for
 * storage permission at most once every 48 hours after a denial, and listens for app events. Tab
 * badges and the profile tab's gold icon come from checkTabsBadge, which runs at start when there
 * is no account and after each handled event. Every tab click is routed through selectTab. Each Rx
 * subscription is added to `subscriptions`, so it shares the lifetime of the activity's other
 * work.
 */
package com.torletec.zhuozan.dadaabcstudent.main

import android.Manifest
import android.annotation.SuppressLint
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.DadaApplication
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.RegisterHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.StartupHelper
import com.torletec.zhuozan.dadaabcstudent.main.home.HomeFragment
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterFragment
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileFragment
import com.torletec.zhuozan.dadaabcstudent.main.service.ServiceFragment
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.TabBadges
import com.torletec.zhuozan.dadaabcstudent.model.VoicePractiseScore
import com.torletec.zhuozan.dadaabcstudent.provider.local.DaDaBestChoiceLikesDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.DadaSQLiteOpenHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateCnScoreDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateScoreDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.dadaabcstudent.utils.VersionUpdateHelper
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import com.torletec.zhuozan.widget.statusbar.StatusBarHelper
import com.torletec.zhuozan.widget.tablayout.DadaTabLayout
import com.torletec.zhuozan.widget.tablayout.TabFragmentAdapter
import com.torletec.zhuozan.widget.toast.toast
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 根activity
 */

@Route(path = "/app/main")
class MainActivity : BaseActivity(), Injectable, HasSupportFragmentInjector {
    // Filled by injection. onCreate reads preference and versionUpdateHelper at once, so injection
    // must finish before onCreate runs.
    @Inject
    lateinit var preference: PropertyPreference

    @Inject
    lateinit var dispatchingFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var versionUpdateHelper: VersionUpdateHelper

    // Back-press times in milliseconds. lastBackTime starts at 0, so the first back press always
    // shows the exit toast.
    private var lastBackTime: Long = 0
    private var currentBackTime: Long = 0

    // The array is read from resources once. changeTabText later writes into this cached copy.
    private val titles: Array<String> by lazy {
        resources.getStringArray(R.array.homeTitles)
    }

    private lateinit var tabLayout: DadaTabLayout
    // True while the gold profile icon stands in for the profile badge. selectTab(4) sets it to
    // false, and so does a badge check that draws no gold icon.
    var showProfileGold = false

    // Both helpers use the shared DadaSQLiteOpenHelper instance. syncVoicePractiseData reads their
    // records and then clears them.
    private val evaluateCnScoreDbHelper = EvaluateCnScoreDbHelper(DadaSQLiteOpenHelper.getInstance() as SQLiteOpenHelper)
    //语音
    private val evaluateScoreDbHelper = EvaluateScoreDbHelper(DadaSQLiteOpenHelper.getInstance() as SQLiteOpenHelper)


    // initView must run before the calls below, because the badge and event callbacks use the
    // lateinit tabLayout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preference!!.setAppLaunched(true)
        setContentViewWithoutToolbar(R.layout.activity_main)
        initView()
        checkUpdate()
        autoLogin()
        initPermissions()
        registerEventReceiver()
        StartupHelper.start(subscriptions)

    }

    @SuppressLint("CheckResult")
    private fun initPermissions() {
        // 1000 * 60 * 60 * 48 = 172,800,000 ms, which is two days. The time is saved only when the
        // result is false. A denial therefore blocks the request for 48 hours, while a grant saves
        // nothing.
        val lastRequestPermission = preference.getPermissionRequestTime()
        if (System.currentTimeMillis() - lastRequestPermission > 1000 * 60 * 60 * 48) {
            //两天的时间
            PermissionHelper(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(Consumer<Boolean> {
                        if (!it) {
                            preference!!.savePermissionRequestTime()
                        }
                    }, Consumer<Throwable> { it.printStackTrace() })
        }
    }

    private fun initView() {
        // The list order sets the tab indexes used throughout the class: 0 home, 1
        // MultiTypeFragment (the reservation/lesson tab), 2 learning center, 3 service, 4 profile.
        val fragments: ArrayList<Fragment> = arrayListOf(
                HomeFragment(),
                MultiTypeFragment(),
                LearningCenterFragment(),
                ServiceFragment(),
                ProfileFragment()
        )
        tabLayout = findViewById(R.id.home_tab)
        val tabFragmentAdapter = TabFragmentAdapter(supportFragmentManager, fragments, titles)
        // A limit of 4 keeps the other four pages alive beside the current one, so all five
        // fragments stay in memory.
        home_viewpager.offscreenPageLimit = 4
        home_viewpager.adapter = tabFragmentAdapter
        // Sets the tab icons with the plain profile icon before the tabs are bound to the pager.
        updateTabIcons(false)
        tabLayout.setViewPager(home_viewpager)
        tabLayout.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Tabs 2 and 3 get a light status bar. Every other tab gets the dark dada_black_1
                // colour.
                if (position == 3 || position == 2) {
                    StatusBarHelper.setStatusBarLightMode(this@MainActivity, true)
                } else {
                    StatusBarHelper.setStatusBarColor(this@MainActivity, ContextCompat.getColor(this@MainActivity, R.color.dada_black_1))
                }
            }
        })
        // All tab clicks go through selectTab, so the RegisterHelper gate also applies to taps.
        tabLayout.setOnInterceptTabClickListener(DadaTabLayout.OnInterceptTabClickListener { _, newSelectedPos, _ -> selectTab(newSelectedPos) })
    }

    // Runs once per account. If the profile tab is not yet marked as clicked, it marks it and
    // redraws the tabs with the plain icon. If it is already marked, nothing happens.
    private fun clearProfileTabClick() {

        if (!preference.isProfileTabClicked(AccountManager.accountId)) {
            preference.setProfileTabClicked(AccountManager.accountId, true)
            updateTabIcons(false)
            tabLayout.populateTabs()
        }
    }


    // When the server version is higher, the notice dialog is shown and the application's
    // need-update flag is set to true. Otherwise the flag is set to false.
    private fun checkUpdate() {
        versionUpdateHelper.getVersionUpdate {
            if (VersionUpdateHelper.checkVersionNameHigher(this, it)) {
                if (it.isNeedMustUpdate) {
                    //强制更新
                    versionUpdateHelper.showNoticeDialog(this, it)
                } else {
                    //一般更新
                    versionUpdateHelper.showNoticeDialog(this, it)
                }
                //记录
                DadaApplication.setNeedUpdate(true)
            } else {
                //记录
                DadaApplication.setNeedUpdate(false)
            }
        }
    }


    // With no account, only the badges are fetched. With an account, the refreshed account is
    // saved and this method fetches no badges.
    private fun autoLogin() {
        if (AccountManager.account == null) {
            checkTabsBadge()
            return
        }
        val disposable = ApiService.autoLogin()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Account> { AccountManager.saveAccount(it) },
                        Consumer<Throwable> { it.printStackTrace() })
        disposable.addTo(subscriptions)
    }


    // The gold icon needs updateInfo to be true and the profile tab to be unclicked for the
    // current account. For example, updateTabIcons(true) after the tab was clicked still picks the
    // plain selector.
    private fun updateTabIcons(updateInfo: Boolean) {
        val profileGold = updateInfo && !preference.isProfileTabClicked(AccountManager.accountId)
        val icons = intArrayOf(
                R.drawable.main_tabbar_home_selector,
                R.drawable.main_tabbar_recervation_selector,
                R.drawable.main_tabbar_learn_center_selector,
                R.drawable.main_tabbar_service_selector,
                if (profileGold) {
                    R.drawable.main_tabbar_profile_gold_selector
                } else {
                    R.drawable.main_tabbar_profile_selector
                }
        )
        tabLayout.setTabIcons(icons)
    }

    private fun checkTabsBadge() {
        // The server is sent 1 for a VIP account and 0 otherwise, including when there is no
        // account.
        val vip = if (AccountManager.account?.isVip == true) 1 else 0
        val disposable = ApiService.fetchTabsBadge(vip)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<TabBadges> { tabBadges ->
                    changeTabBadge(0, tabBadges.home)
                    changeTabBadge(1, tabBadges.reservation)
                    changeTabBadge(2, tabBadges.learnCenter)
                    changeTabBadge(3, tabBadges.service)
                    // If the user is already on the profile tab, it is marked as clicked first.
                    // That makes the gold check below fail, so the normal profile badge is shown.
                    if (home_viewpager.currentItem == 4) {
                        preference.setProfileTabClicked(AccountManager.accountId, true)
                    }
                    // The gold icon replaces the profile badge. The early return skips
                    // changeTabBadge(4) and leaves showProfileGold set to true.
                    if (tabBadges.basicInfo) {
                        if (!preference.isProfileTabClicked(AccountManager.accountId) && AccountManager.isLogin()) {
                            if (home_viewpager.currentItem != 4) {
                                updateTabIcons(true)
                                tabLayout.populateTabs()
                                showProfileGold = true
                                return@Consumer
                            }
                        }
                    }
                    changeTabBadge(4, tabBadges.profile)
                    showProfileGold = false
                }, Consumer<Throwable> { it.printStackTrace() })
        disposable.addTo(subscriptions)
    }

    // The position defaults to 1. The title is updated both in the tab bar and in the cached
    // titles array.
    private fun changeTabText(text: String, position: Int = 1) {
        tabLayout.setTabTitle(position, text)
        titles[position] = text
    }

    fun checkTabText() {
        // Tab 1's label depends on whether the account has a fixed class: "lesson" text if it
        // does, "reservation" text if not.
        val textId = if (AccountManager.isFixedClass()) {
            R.string.home_title_lesson
        } else {
            R.string.home_title_reservation
        }
        changeTabText(getString(textId))
    }

    private fun registerEventReceiver() {
        DadaEventHelper.register(this,
                "account_sync",
                "refresh_tabs_badge",
                "action_switch_main_tab") {
            // "refresh_tabs_badge" has no branch of its own and only reaches the badge check at
            // the end. A switch event with no tab extra (-1) returns early and skips that check.
            when {
                TextUtils.equals(it.action, "account_sync") -> {
                    //同步练习室语音数据到服务器
                    syncVoicePractiseData()
                    //句友圈
                    syncMomentLikesData()
                    checkTabText()
                }
                TextUtils.equals(it.action, "action_switch_main_tab") -> {
                    val tabPos = it.getIntExtra("switch_main_tab", -1)
                    if (tabPos == -1) return@register
                    // This calls the tab layout directly, so it skips the RegisterHelper gate in
                    // this class's selectTab.
                    tabLayout.selectTab(tabPos, false)
                }
            }
            checkTabsBadge()
        }

    }


    private fun syncVoicePractiseData() {
        // zip waits for both tables and joins their lists, Chinese scores first. An empty combined
        // list is filtered out, so no request is sent. Both tables are cleared only after the
        // server call emits. On an error the records stay for the next sync.
        val disposable = Observable.zip(evaluateCnScoreDbHelper.loadAllRecords(), evaluateScoreDbHelper.loadAllRecords(),
                BiFunction<List<VoicePractiseScore?>, List<VoicePractiseScore?>, List<VoicePractiseScore?>> { cnScores, scores -> cnScores + scores })
                .filter { it.isNotEmpty() }
                .flatMap { ApiService.syncVoicePractiseData(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    evaluateCnScoreDbHelper.deleteAllRecords()
                    evaluateScoreDbHelper.deleteAllRecords()
                }, Consumer<Throwable> { it.printStackTrace() })
        disposable.addTo(subscriptions)
    }

    //同步句友圈数据
    private fun syncMomentLikesData() {
        // Separate helper instances are used for loading and deleting, both on the shared open
        // helper. Records are deleted only after the sync call emits.
        val disposable = DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance()).loadAllRecords()
                .filter { it.isNotEmpty() }
                .flatMap { ApiService.momentLikesSync(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    DaDaBestChoiceLikesDbHelper(DadaSQLiteOpenHelper.getInstance()).deleteAllRecords()
                }, Consumer<Throwable> { it.printStackTrace() })
        disposable.addTo(subscriptions)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        Log.e("onKeyDown", "onKeyDown==" + keyCode + "//" + KeyEvent.KEYCODE_BACK)
        // Two back presses within 2000 ms finish the activity. For example, a press at t=10,000
        // shows the toast; one at 11,500 (gap 1,500) finishes; one at 13,000 instead (gap 3,000)
        // shows the toast again and resets the timer. Returning true consumes the key, so the
        // default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            currentBackTime = System.currentTimeMillis()
            if (currentBackTime - lastBackTime > 2000) {
                ToastHelper.application.toast(R.string.exit_reminder)
                lastBackTime = currentBackTime
            } else {
                //否则退出
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }



    override fun onDestroy() {
        // The update helper is released before the base class tears down.
        versionUpdateHelper.release()
        super.onDestroy()
    }


    // Opens a tab at the given index, 0 home through 4 profile. Re-tapping tab 1 while it shows
    // does nothing. Tabs 1, 2 and 3 only switch once RegisterHelper emits true, so a false
    // result or an error leaves the current tab showing. Tabs 0 and 4 switch at once.
    fun selectTab(newSelectedPos: Int) {
        if (newSelectedPos == 1 && getCurrentTabIndex() == 1) return
        if (newSelectedPos == 4) {
            showProfileGold = false
            clearProfileTabClick()
        }
        val labelString = when (newSelectedPos) {
            1 -> "tab页-约课"
            2 -> "tab页-学习中心"
            3 -> "tab页-服务"
            else -> "tab页-调起"
        }
        if (newSelectedPos == 2 || newSelectedPos == 1 || newSelectedPos == 3) {
            val disposable = RegisterHelper().register(this, label = labelString).subscribe(Consumer<Boolean> {
                if (it) {
                    tabLayout.selectTab(newSelectedPos, false)
                }
            }, Consumer<Throwable> { it.printStackTrace() })
            disposable.addTo(subscriptions)

        } else {
            tabLayout.selectTab(newSelectedPos, false)
        }
    }


    fun getCurrentTabIndex(): Int {
        // The index comes from the ViewPager's current page, not from the tab bar.
        return home_viewpager.currentItem
    }

    fun changeTabBadge(index: Int, showBadge: Boolean) {
        // The index uses the 0–4 tab order set in initView.
        tabLayout.showBadge(index, showBadge)
    }

    // A tab's guide has been seen, so its badge goes.
    fun onTabGuideShowed(index: Int) {
        changeTabBadge(index, false)
    }


    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        // Lets the hosted tab fragments receive their Dagger injections through this activity.
        return dispatchingFragmentInjector
    }
}
