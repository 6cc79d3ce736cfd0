/*
 * Shows the user's published moments and liked moments as two tabs in one screen. onCreate
 * inflates the layout, gets each fragment back by its tag after the activity is recreated or
 * builds a new one, and attaches both only on first creation. It then adds the two tab titles to
 * the toolbar's tab layout. The toolbar's selection listener switches which fragment is visible.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.published

import android.os.Bundle
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.talentshow.R
import com.torletec.zhuozan.dadaabcstudent.datelentshow.liked.LikedMomentsFragment
import com.torletec.zhuozan.widget.DadaToolbar
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.talentshow_activity_my_publish.*

class PublishedAndLikedActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.talentshow_activity_my_publish)
        val tabTitles = ArrayList<String>(2).apply {
            add(getString(R.string.talentshow_my_publish))
            add(getString(R.string.talentshow_my_likes))
        }

        // Both fragments share one container; the liked one starts hidden and tabs toggle visibility.
        val publishedMomentsFragment = (supportFragmentManager.findFragmentByTag("published") as? PublishedMomentsFragment) ?: PublishedMomentsFragment()
        val likedMomentsFragment = (supportFragmentManager.findFragmentByTag("liked") as? LikedMomentsFragment) ?: LikedMomentsFragment()
        // Fragments are added only when there is no saved state, because restored fragments are
        // already attached again and adding them a second time would stack duplicates in the
        // container.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            add(R.id.publishOrLikeFragmentContainer, publishedMomentsFragment, "published")
            add(R.id.publishOrLikeFragmentContainer, likedMomentsFragment, "liked").hide(likedMomentsFragment)
            commit()
        }

        for (i in 0 until tabTitles.size) {
            // The index passed here is the position the listener receives: 0 is published, 1 is
            // liked.
            titleTabLayout.addTitleTab(tabTitles[i], i)
        }

        // If getToolbar() returns null, no listener is set and the published fragment stays
        // visible.
        getToolbar()?.setupTabLayout(titleTabLayout, true, object : DadaToolbar.TabSelectListener{
            override fun onTabSelected(tab: TabLayout.Tab?, position: Int) {
                when(position){
                    // Show and hide run as two separate commits, and any position other than 0 or
                    // 1 leaves visibility as it is.
                    0 -> {
                        supportFragmentManager.beginTransaction().show(publishedMomentsFragment).commit()
                        supportFragmentManager.beginTransaction().hide(likedMomentsFragment).commit()
                    }
                    1 -> {
                        supportFragmentManager.beginTransaction().show(likedMomentsFragment).commit()
                        supportFragmentManager.beginTransaction().hide(publishedMomentsFragment).commit()
                    }
                }
            }
        })
    }
}
