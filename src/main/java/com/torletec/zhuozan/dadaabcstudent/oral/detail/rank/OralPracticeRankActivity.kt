/*
 * Hosts two ranking fragments, practice and text book, in one container and swaps which one is
 * visible as the toolbar's tab layout changes selection. On creation it sends an entry event
 * carrying the router entrance name and begins an exit event, which onDestroy ends with the same
 * data. Fragments are looked up by tag first, so instances restored after recreation are reused
 * rather than created again.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import com.torletec.zhuozan.dadaabcstudent.common.tracker.TrackerUtil
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.dadaabcstudent.oral.aop.OralRankAopData
import com.torletec.zhuozan.widget.DadaToolbar
import com.torletec.zhuozan.widget.tablayout.TitleTabLayout
import com.google.android.material.tabs.TabLayout
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

@Route(path = "/evaluate/OralRank")
class OralPracticeRankActivity : BaseActivity(), Injectable, HasSupportFragmentInjector {

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = dispatchingFragmentInjector

    @Inject
    lateinit var dispatchingFragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oral_activity_practice_rank)
        SensorsTracker.track("enter_app_speaking_rank", TrackerUtil.GSON.toJson(OralRankAopData.getEntranceAopData(intent?.getStringExtra("key_router_entrance_name"))))
        // The same event name is passed to trackEnd in onDestroy, so this begin and that end form
        // one pair.
        SensorsTracker.trackBegin("exit_app_speaking_rank")

        var tabs = ArrayList<String>(2).apply {
            add(getString(R.string.oral_practice_rank))
            add(getString(R.string.oral_text_book_rank))
        }

        // Titles are added in list order with their index, which matches positions 0 (practice)
        // and 1 (text book) handled in onTabSelected.
        tabs.forEachIndexed { i, s ->
            findViewById<TitleTabLayout>(R.id.titleTabLayout)!!.addTitleTab(s, i)

        }

        // After recreation the fragment manager restores tagged fragments, so this lookup finds
        // them; a new instance is made only when the tag is missing or holds another type.
        val practiceFragment = supportFragmentManager.findFragmentByTag("practice_rank") as? OralPracticeRankFragment ?: OralPracticeRankFragment()
        val bookFragment = supportFragmentManager.findFragmentByTag("book_rank") as? OralTextBookRankFragment ?: OralTextBookRankFragment()

        supportFragmentManager.beginTransaction().also {
            // Adding only on a fresh start keeps restored fragments from being added to the
            // container a second time.
            if (savedInstanceState == null) {
                it.add(R.id.fragmentContainer, practiceFragment, "practice_rank")
                it.add(R.id.fragmentContainer, bookFragment, "book_rank")
            }
            // Show and hide run on every create, so the practice fragment is visible again after
            // recreation even if the book fragment was showing before.
            it.show(practiceFragment)
            it.hide(bookFragment)
            it.commit()
        }

        // Switches between the two rank fragments when a tab is selected
        getToolbar()?.setupTabLayout(findViewById<TitleTabLayout>(R.id.titleTabLayout)!!, true, object: DadaToolbar.TabSelectListener{
            override fun onTabSelected(tab: TabLayout.Tab?, position: Int) {
                // Any position other than 0 or 1 leaves visibility unchanged and tracks nothing.
                when (position) {
                    0 -> {
                        supportFragmentManager.beginTransaction().also {
                            it.show(practiceFragment)
                            it.hide(bookFragment)
                            it.commit()
                        }
                        SensorsTracker.track("click_app_speaking_practise_rank", null)
                    }
                    1 -> {
                        supportFragmentManager.beginTransaction().also {
                            it.show(bookFragment)
                            it.hide(practiceFragment)
                            it.commit()
                        }
                        SensorsTracker.track("click_app_speaking_book_rank", null)

                    }
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // The entrance name is read from the intent again, so the end event carries the same data
        // as the entry event.
        SensorsTracker.trackEnd("exit_app_speaking_rank", TrackerUtil.GSON.toJson(OralRankAopData.getEntranceAopData(intent?.getStringExtra("key_router_entrance_name"))))
    }
}
