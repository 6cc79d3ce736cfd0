/*
 * Shows the user's published moments and liked moments as two tabs over one container. Both
 * fragments are added to the same container once, and tab selection only shows one and hides the
 * other, so neither is torn down when switching. Fragments are first looked up by tag, so
 * instances the fragment manager restores after recreation are reused rather than added a second
 * time. The tab listener keeps the instances from onCreate and toggles their visibility.
 */
package com.torletec.zhuozan.dadaabcstudent.datelentshow.published

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.torletec.zhuozan.dadaabcstudent.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.datelentshow.liked.LikedMomentsFragment
import com.torletec.zhuozan.widget.DadaToolbar

class PublishedAndLikedActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_publish)

        val tabTitles = ArrayList<String>(2)
        tabTitles.add(getString(R.string.my_publish))
        tabTitles.add(getString(R.string.my_likes))

        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // A fragment restored under this tag is already added, so the isAdded check skips adding
        // it again; a new instance is added with the tag that later lookups use.
        val publishFragment = fragmentManager.findFragmentByTag("published") ?: PublishedMomentsFragment()
        if (!publishFragment.isAdded) transaction.add(R.id.publishOrLikeFragmentContainer, publishFragment, "published")
        val likeFragment = fragmentManager.findFragmentByTag("liked") ?: LikedMomentsFragment()
        if (!likeFragment.isAdded) transaction.add(R.id.publishOrLikeFragmentContainer, likeFragment, "liked")
        // The published fragment is made visible on every onCreate, including after recreation.
        transaction.show(publishFragment)
        transaction.hide(likeFragment)
        transaction.commit()

        findViewById<DadaToolbar>(R.id.dadaToolbar)
            .setTabs(R.layout.layout_publish_and_liked_toolbar_tablayout, tabTitles, object : DadaToolbar.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab, position: Int) {
                    // Positions follow the order of tabTitles: 0 is published, 1 is liked; any
                    // other position changes nothing.
                    when (position) {
                        0 -> {
                            // Show and hide are committed as two separate transactions.
                            supportFragmentManager.beginTransaction().show(publishFragment).commit()
                            supportFragmentManager.beginTransaction().hide(likeFragment).commit()
                        }
                        1 -> {
                            supportFragmentManager.beginTransaction().show(likeFragment).commit()
                            supportFragmentManager.beginTransaction().hide(publishFragment).commit()
                        }
                    }
                }
            })
    }
}
