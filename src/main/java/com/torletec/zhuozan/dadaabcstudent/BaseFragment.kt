/*
 * Base fragment that records when it becomes visible and clears that mark when it is hidden,
 * treating pager visibility hints like resume and pause. onResume sets the start time only while
 * the hint is true, and onPause resets it, so zero means no visible period is open.
 */
package com.torletec.zhuozan.dadaabcstudent

import android.app.Activity
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackFragmentAppViewScreen

@SensorsDataTrackFragmentAppViewScreen
open class BaseFragment : Fragment() {

    open var startVisibleTime: Long = 0

    /**
     * This is resolved once on first access. It throws if the fragment is not attached at that
     * moment and keeps the first activity afterwards.
     */
    val attachedActivity: Activity by lazy { activity ?: throw Exception("Fragment didn't attach to context") }

    // Visibility changes inside a pager are treated like resume/pause
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            onResume()
        } else if (startVisibleTime != 0L) {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) startVisibleTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        if (startVisibleTime != 0L) {
            val visibleTime = System.currentTimeMillis() - startVisibleTime
            startVisibleTime = 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hands the destroyed fragment to the leak watcher when the application returns one.
        DadaApplication.leakWatcher()?.watch(this)
    }
}
