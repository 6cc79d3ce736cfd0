/*
 * Home screen of oral practice. onCreate connects the section list to the injected adapter, routes
 * taps on shortcuts and on the last-practice card, and asks the presenter for the home data.
 * onResume asks for the last-practice info on every return. The presenter answers through the
 * contract methods below: banners, shortcuts and sections arrive together, the last-practice card
 * is shown or hidden, and the placeholder switches between content and error. presenter and
 * adapter are injected fields and must be set before onCreate reads them.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback1
import com.torletec.zhuozan.dadaabcstudent.common.listener.callback.DadaCallback2
import com.torletec.zhuozan.dadaabcstudent.model.Banner
import com.torletec.zhuozan.dadaabcstudent.model.Entry
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeHomeFoundation
import com.torletec.zhuozan.dadaabcstudent.model.PracticeInfo
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.home.adapter.OralPracticeHomeBannerAdapter
import com.torletec.zhuozan.dadaabcstudent.oral.home.adapter.OralPracticeHomeConfigBookListAdapter
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.oral_activity_practice_home.*

/**
 * Oral practice home: banners, shortcuts, the last practice and the sections of textbooks, books,
 * coursewares and theme park.
 */
@Route(path = "/evaluate/oralHome")
class OralPracticeHomeActivity : BaseActivity(), Injectable, OralPracticeHomeContract.View {

    // Set by OralPracticeHomeActivityMembersInjector, together with adapter.
    @Inject
    lateinit var presenter: OralPracticeHomePresenter

    @Inject
    lateinit var adapter: OralPracticeHomeConfigBookListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oral_activity_practice_home)

        sectionRecyclerView.layoutManager = LinearLayoutManager(this)
        // Turned off so the list takes no part in nested scrolling with its scrolling parent.
        sectionRecyclerView.isNestedScrollingEnabled = false
        sectionRecyclerView.adapter = adapter

        // Entries without a jumpUrl are ignored; the others open their scheme through DaDaRouter.
        shortCutLayout.homeShortcutClickCallback = object : DadaCallback1<Entry, Unit> {
            override fun invoke(entry: Entry) {
                entry.jumpUrl?.let { DaDaRouter.navigationToScheme(this@OralPracticeHomeActivity, it) }
            }
        }
        lastPractiseLayout.oralPracticeHomeLastPractiseLayoutClickListener = object : DadaCallback1<PracticeInfo, Unit> {
            override fun invoke(info: PracticeInfo) {
                // Opens the practice detail route with the last practice's encrypted course and
                // book ids, its course name and a fixed entrance name.
                DaDaRouter.build("/evaluate/oralDetail") {
                    withString("course_id", info.coursewareIdEncrypt)
                    withString("course_name", info.coursewareName)
                    withString("book_category_id", info.bookIdEncrypt)
                    withString("key_router_entrance_name", "口语首页")
                    navigation(this@OralPracticeHomeActivity)
                }
            }
        }

        // Only the foundation is loaded here; the last-practice info is loaded in onResume, which
        // also runs right after onCreate.
        presenter.fetchOralPracticeHomeFoundation()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from a practice, the last practice card shows the new progress.
        presenter.fetchOralPracticeLastInfo()
    }

    override fun showOralPracticeHomeFoundation(foundation: OralPracticeHomeFoundation) {
        val banners = foundation.banners
        // An empty banner list hides the pager, though an adapter is still set.
        bannerViewPager.setVisible(banners.isNotEmpty())
        // A new adapter is built on every call, so a reload replaces the banners instead of adding
        // to them.
        bannerViewPager.adapter = OralPracticeHomeBannerAdapter(this, banners).apply {
            bannerClickCallback = object : DadaCallback2<Int, Banner, Unit> {
                override fun invoke(position: Int, banner: Banner) {
                    banner.jumpUrl?.let { DaDaRouter.navigationToScheme(this@OralPracticeHomeActivity, it) }
                }
            }
        }
        shortCutLayout.setupHomeShortcuts(foundation.entries)

        // Operating configs come first and theme parks after them, in one list of Any; the adapter
        // has to tell the two kinds apart.
        val sections = ArrayList<Any>()
        sections.addAll(foundation.operatingConfigs)
        sections.addAll(foundation.themeParks)
        adapter.setData(sections)
    }

    override fun showOralPracticeLastInfo(lastInfo: PracticeInfo?) {
        // A null info hides the card and leaves its earlier content as it was.
        lastPractiseLayout.setVisible(lastInfo != null)
        lastInfo?.let { lastPractiseLayout.setupLastPractiseView(it) }
    }

    override fun showContentView() {
        placeholderLayout.hide()
    }

    override fun showErrorView() {
        // The retry on the error view reloads only the foundation, not the last-practice info.
        placeholderLayout.showError { presenter.fetchOralPracticeHomeFoundation() }
    }
}
