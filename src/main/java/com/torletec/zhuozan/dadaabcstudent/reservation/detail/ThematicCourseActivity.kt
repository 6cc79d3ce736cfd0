/*
 * Hosts two FinishedFragment instances in one container, not finished (flag 0) and finished (flag
 * 1), and switches between them with toolbar tabs. Both fragments are added once, then shown or
 * hidden rather than replaced, so each keeps its state while hidden. The activity also gives
 * fragments their dagger-android injector, so injectable fragments receive their dependencies.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import com.torletec.zhuozan.dadaabcstudent.reservation.aop.ReservationTracker
import com.torletec.zhuozan.widget.DadaToolbar
import com.google.android.material.tabs.TabLayout
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import kotlinx.android.synthetic.main.reservation_activity_thematic_course.*

class ThematicCourseActivity : BaseActivity(), Injectable, HasSupportFragmentInjector {

    @Inject
    lateinit var dispatchingFragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = dispatchingFragmentInjector


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reservation_activity_thematic_course)
        getToolbar()?.setBackgroundColor(Color.WHITE)
        val pageTab = arrayListOf<String>().apply {
            add(getString(R.string.reservation_notfinish_class))
            add(getString(R.string.reservation_finished_class))
        }
        // Looking fragments up by tag reuses the ones the FragmentManager restored after
        // recreation; always creating new ones would stack duplicates in the container.
        val notFinishedFragment = supportFragmentManager.findFragmentByTag("notFinished") ?: FinishedFragment.newInstance(0)
        val finishedFragment = supportFragmentManager.findFragmentByTag("finished") ?: FinishedFragment.newInstance(1)
        // Only the not-finished fragment is checked because both are added in the same
        // transaction. The finished fragment starts hidden so that tab 0's content is visible
        // first.
        if (!notFinishedFragment.isAdded) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragmentContainer, notFinishedFragment, "notFinished")
                add(R.id.fragmentContainer, finishedFragment, "finished")
                hide(finishedFragment)
            }.commit()
        }
        val size = pageTab.size
        for (i in 0 until size) {
            // The tab index matches the position handled in onTabSelected: 0 is not finished and 1
            // is finished.
            titleTabLayout.addTitleTab(pageTab[i], i)
        }
        getToolbar()?.setupTabLayout(titleTabLayout, true, object : DadaToolbar.TabSelectListener {
            override fun onTabSelected(tab: TabLayout.Tab, position: Int) {
                // Show and hide are committed as two separate transactions. In both branches the
                // selected fragment ends up visible and the other hidden, and the tab index is
                // reported to ReservationTracker.
                when (position) {
                    0 -> {
                        supportFragmentManager.beginTransaction().also {
                            it.show(notFinishedFragment)
                        }.commit()
                        supportFragmentManager.beginTransaction().also {
                            it.hide(finishedFragment)
                        }.commit()
                        ReservationTracker.tabClick(0)
                    }
                    1 -> {
                        supportFragmentManager.beginTransaction().also {
                            it.show(finishedFragment)
                        }.commit()
                        supportFragmentManager.beginTransaction().also {
                            it.hide(notFinishedFragment)
                        }.commit()
                        ReservationTracker.tabClick(1)
                    }
                }
            }
        })
    }

}
