/*
 * Lets around advice go on with the video-play binding: the array given at construction is kept by
 * AroundClosure as state, and run hands its four values to
 * UploadLearningResultActivity.bindVideoPlayClick.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning

import android.view.View
import android.widget.Button
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Around-closure: forwards the captured (activity, button, listener, join point) state to the woven method
class ResultVideoPlayClickClosure(os: Array<Any?>)
    :AroundClosure(os) {
    /**
     * Reads the captured state, ignoring os; slots 0 to 3 must be activity, button, listener, join
     * point in that order or a cast throws.
     */
    override fun run(os: Array<Any?>): Any? {
        // state holds the constructor's array unchanged, so the closure's builder fixes the slot
        // order.
        var activity: UploadLearningResultActivity = state[0] as UploadLearningResultActivity
		var button : Button = state[1] as Button
		var listener: View.OnClickListener = state[2] as View.OnClickListener
		var joinPoint: JoinPoint = state[3] as JoinPoint
        // Always returns null after forwarding to the video-play binding.
        UploadLearningResultActivity.bindVideoPlayClick(activity, button, listener, joinPoint)
        return null
    }
}
