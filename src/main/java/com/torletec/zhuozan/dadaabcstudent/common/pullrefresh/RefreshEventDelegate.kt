/*
 * Contract through which a pull-to-refresh host drives a header view through drag, refresh and
 * finish.
 */
package com.torletec.zhuozan.dadaabcstudent.common.pullrefresh

import android.view.View

interface RefreshEventDelegate {
    fun getRefreshView(): View
    fun onDrag(progress: Float)
    fun onFinish()
    fun onRefresh()
    fun setFinishAnimationListener(callback: () -> Unit)
}
