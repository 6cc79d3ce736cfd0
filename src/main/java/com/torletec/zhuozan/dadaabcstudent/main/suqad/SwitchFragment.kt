/*
 * Hosts two child fragments in one container and switches between them with a two-tab title bar.
 * Both children stay added, and each tab change only shows one and hides the other, so neither is
 * recreated when the user switches. Callers push data in through the public setters.
 * setBadgeVisible and setLessonManage look up views with requireView, so they may only be called
 * while this fragment's view exists.
 */
package com.torletec.zhuozan.dadaabcstudent.main.suqad

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment
import com.torletec.zhuozan.dadaabcstudent.main.suqad.other.OtherFragment
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.util.ViewUtils
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.widget.tablayout.TitleTabLayout
import com.google.android.material.tabs.TabLayout

class SwitchFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_switch, container, false)
    }

    /**
     * Both child instances live as long as this fragment object, and every transaction below
     * refers to these same two instances.
     */
    private val squadFragment = SquadFragment()
    private val otherFragment = OtherFragment()
    /**
     * Stays null until setCourseUrl is called, and while it is null the course link click does
     * nothing.
     */
    private var courseUrl: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order of the titles matters: each title's index becomes its tab position, which
        // onTabSelected maps to 0 for squadFragment and 1 for otherFragment.
        val data = ArrayList<String>(2)

        getString(R.string.home_title_squad).also { data.add(it) }
        getString(R.string.other_course).also { data.add(it) }

        val transaction = childFragmentManager.beginTransaction()
        // When the current instances are not yet added, any child already sitting in contentView
        // is removed first, so those children do not stack under the two new ones.
        if (!squadFragment.isAdded) {
            childFragmentManager.fragments.filter { it.id == R.id.contentView }.forEach { transaction.remove(it) }
            transaction.add(R.id.contentView, squadFragment)
            transaction.add(R.id.contentView, otherFragment)
        }
        // Runs on every view creation, so the first tab's fragment is visible at start, matching
        // tab position 0.
        transaction.show(squadFragment)
        transaction.hide(otherFragment)
        transaction.commit()

        data.let {
            it.forEachIndexed { index, s ->
                requireView().findViewById<TitleTabLayout>(R.id.titleTabLayout).addTitleTab(s, index)
            }
        }

        requireView().findViewById<TitleTabLayout>(R.id.titleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                requireView().findViewById<TitleTabLayout>(R.id.titleTabLayout).let {
                    // Reads selectedTabPosition from the layout instead of using the tab argument,
                    // and any position other than 0 or 1 is ignored.
                    when (it.selectedTabPosition) {
                        0 -> {
                            // Show and hide are committed as two separate transactions, and both
                            // take effect asynchronously.
                            childFragmentManager.beginTransaction()
                                    .show(squadFragment)
                                    .commit()
                            childFragmentManager.beginTransaction()
                                    .hide(otherFragment)
                                    .commit()
                        }
                        1 -> {
                            childFragmentManager.beginTransaction()
                                    .show(otherFragment)
                                    .commit()
                            childFragmentManager.beginTransaction()
                                    .hide(squadFragment)
                                    .commit()
                        }
                        else -> {}
                    }
                }
            }
        })

        // A click opens the stored URL in a web page, using the activity as the context.
        requireView().findViewById<AppCompatTextView>(R.id.courseTextView).setOnClickListener {
            (attachedActivity as Context).let { ctx ->
                courseUrl?.let { url ->
                    DaDaRouter.navigationToH5(ctx, url)
                }
            }
        }
    }


    fun setBadgeVisible(visible: Boolean) {
        val view = requireView().findViewById<View>(R.id.badgeDotView)
        ViewUtils.setVisible(view, visible)
    }

    /**
     * Only forwards to the held otherFragment instance and looks up no view here.
     */
    fun setOtherLesson(otherLesson: String?) {
        otherFragment.setOtherLesson(otherLesson)
    }

    fun setCourseUrl(url: String?) {
        courseUrl = url
    }

    // Shows the squad indicator only once; tapping it hides it again
    fun setLessonManage(lessonManage: Boolean) {
        val pp = PropertyPreference(CommonHelper.context)
        // The shown flag is saved as soon as the indicator is made visible, not when it is tapped,
        // so it does not appear again later even if it was never tapped.
        if (lessonManage && !pp.isSquadGuideShown()) {
            requireView().findViewById<AppCompatTextView>(R.id.squadIndicatorView).apply {
                ViewUtils.setGone(this, false)
            }
            requireView().findViewById<AppCompatTextView>(R.id.squadIndicatorView).setOnClickListener {
                requireView().findViewById<AppCompatTextView>(R.id.squadIndicatorView).apply {
                    ViewUtils.setGone(this, true)
                }
            }
            pp.setSquadGuideShown()
        }
    }
}
