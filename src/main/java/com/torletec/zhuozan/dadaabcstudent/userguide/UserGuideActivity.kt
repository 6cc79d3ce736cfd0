/*
 * Shows a full-screen, three-page onboarding pager. onCreate first applies immersive window flags
 * through readCollectionTopicFail, then sets the layout and builds the pages in
 * readCollectionTopicSuccess. Each page is a fragment from UserGuideFragmentFactory, given one raw
 * resource, its matching title and content string, its index and the page total.
 * UserGuidePageAdapter serves that prebuilt list to the view pager, and the indicator follows the
 * pager.
 */
package com.torletec.zhuozan.dadaabcstudent.userguide

import android.annotation.TargetApi
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.framwork.helper.CommonHelper
import kotlinx.android.synthetic.main.activity_user_guide.*

/**
 * 引导页
 */
class UserGuideActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView, so the window flags are already set when the layout is
        // attached.
        readCollectionTopicFail()

        setContentView(R.layout.activity_user_guide)
        readCollectionTopicSuccess()
    }

    override fun onStart() {
        super.setSplash(true)
        super.onStart()
    }

    private fun readCollectionTopicSuccess() {
        val animations = arrayListOf(R.raw.user_guide_1, R.raw.user_guide_2, R.raw.user_guide_3)
        // The title and content arrays are read by animation position, so each needs at least
        // three entries or the loop below throws.
        val titles = CommonHelper.context.resources.getStringArray(R.array.guideTitles)
        val contents = CommonHelper.context.resources.getStringArray(R.array.guideContents)

        val fragments = arrayListOf<Fragment>()
        for ((index, id) in animations.withIndex()) {
            fragments.add(
                UserGuideFragmentFactory.create(id, titles[index], contents[index], index, animations.size)
            )
        }
        val pagerAdapter = UserGuidePageAdapter(fragments, supportFragmentManager)
        // A limit equal to the page count (3) keeps every page alive, so swiping back never
        // rebuilds a fragment.
        userGuideViewpager.offscreenPageLimit = fragments.size
        userGuideViewpager.adapter = pagerAdapter
        userGuideIndicator.setViewPager(userGuideViewpager)
    }

    @TargetApi(19)
    private fun readCollectionTopicFail() {
        val window = window
        val decorView = window.decorView
        val option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    class UserGuidePageAdapter(private val fragments: List<Fragment>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = if (fragments.isEmpty()) 0 else fragments.size

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }
    }


}
