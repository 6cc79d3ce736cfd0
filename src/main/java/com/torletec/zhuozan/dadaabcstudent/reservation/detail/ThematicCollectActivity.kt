/*
 * Hosts the collected-courses list in a single ThematicCollectFragment and lets Dagger inject that
 * fragment through this activity's injector.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.R
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * My collected thematic courses.
 */
class ThematicCollectActivity : BaseActivity(), Injectable, HasSupportFragmentInjector {

    /**
     * Filled by injection and returned from supportFragmentInjector, which dagger.android consults
     * when a fragment of this activity asks to be injected.
     */
    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.reservation_activity_thematic_collect)
        getToolbar()?.setBackgroundColor(Color.WHITE)
        // Runs only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, ThematicCollectFragment())
                    .commit()
        }
    }
}
