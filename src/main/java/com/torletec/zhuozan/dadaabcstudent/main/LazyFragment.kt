/*
 * Fires onFragmentFirstVisible once per view, when three conditions first hold together: the view
 * exists, the user-visible hint is true and the fragment is not hidden. onViewCreated,
 * setUserVisibleHint and onHiddenChanged each update one of these and recheck, so the order they
 * arrive in does not matter. onDestroyView resets both flags, so a recreated view loads again.
 */
package com.torletec.zhuozan.dadaabcstudent.main

import android.os.Bundle
import android.view.View
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseFragment

/**
 * A tab page that defers its first load until it is shown to the user for the first time.
 */
abstract class LazyFragment : BaseFragment() {

    private var viewCreated = false
    private var firstVisibleDone = false

    var isFragmentHidden = false
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        dispatchFirstVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        dispatchFirstVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isFragmentHidden = hidden
        dispatchFirstVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        firstVisibleDone = false
    }

    private fun dispatchFirstVisible() {
        // A pager page whose hint turns true before its view exists fires from onViewCreated; a
        // page first made visible by showing it fires from onHiddenChanged(false).
        if (viewCreated && !firstVisibleDone && userVisibleHint && !isFragmentHidden) {
            firstVisibleDone = true
            onFragmentFirstVisible()
        }
    }

    /** Called once per view, the first time the page is visible. */
    open fun onFragmentFirstVisible() {
    }
}
