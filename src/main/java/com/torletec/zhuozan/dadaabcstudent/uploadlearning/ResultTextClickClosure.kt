package com.torletec.zhuozan.dadaabcstudent.uploadlearning

import android.view.View
import android.widget.TextView
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Around-closure: forwards the captured (activity, text view, listener, join point) state to the woven method
class ResultTextClickClosure(os: Array<Any?>)
    :AroundClosure(os) {
    /**
     * Slot 1 is cast to TextView, not Button; a closure built with a different view type throws
     * here.
     */
    override fun run(os: Array<Any?>): Any? {
        var activity: UploadLearningResultActivity = state[0] as UploadLearningResultActivity
		var textView : TextView = state[1] as TextView
		var listener: View.OnClickListener = state[2] as View.OnClickListener
		var joinPoint: JoinPoint = state[3] as JoinPoint
        // Always returns null after forwarding to the sample-video binding.
        UploadLearningResultActivity.bindSampleVideoClick(activity, textView, listener, joinPoint)
        return null
    }
}
