/*
 * Hosts one child fragment in R.id.contentView, built on the first visible onResume: a
 * ReservationFragment when AccountManager.isFixedClass() is false, otherwise a SwitchFragment.
 * Visibility then moves the child's maximum lifecycle between RESUMED and STARTED, and an
 * "account_sync" event removes the child so the type is chosen again.
 */
package com.torletec.zhuozan.dadaabcstudent.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.torletec.zhuozan.dadaabcstudent.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.main.reservation.ReservationFragment
import com.torletec.zhuozan.dadaabcstudent.main.suqad.SwitchFragment

class MultiTypeFragment : LazyFragment() {

    /**
     * Starts out not added, so the first onResume with userVisibleHint true takes the
     * ensureTargetFragment branch.
     */
    private var currentFragment: Fragment = SwitchFragment()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_muti, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Once this removal runs, isAdded is false, so the next visible onResume rebuilds the
        // child for the current account.
        DadaEventHelper.register(this, "account_sync") {
            childFragmentManager.beginTransaction().remove(currentFragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!userVisibleHint) return
        if (!currentFragment.isAdded) {
            //初次显示
            ensureTargetFragment()
        } else {
            //此时Fragment作为Activity显示值
            changeLifeCycle(Lifecycle.State.RESUMED)
        }
    }

    override fun onPause() {
        super.onPause()
        // Acts only when the hint is already false, so a pause while still visible leaves the
        // child's cap unchanged.
        if (userVisibleHint) return
        if (!currentFragment.isAdded) return
        //此时Fragment作为Activity隐藏值
        changeLifeCycle(Lifecycle.State.STARTED)
    }

    private fun changeLifeCycle(state: Lifecycle.State) {
        childFragmentManager.beginTransaction().setMaxLifecycle(currentFragment, state).commit()
    }

    private fun ensureTargetFragment() {
        // The old child must be removed before the reassignment below, because the reference to it
        // is lost afterwards.
        childFragmentManager.beginTransaction().remove(currentFragment).commit()
        currentFragment = if (!AccountManager.isFixedClass()) {
            ReservationFragment()
        } else {
            SwitchFragment()
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.contentView, currentFragment)
            .setMaxLifecycle(currentFragment, Lifecycle.State.RESUMED)
            .commit()
    }
}
