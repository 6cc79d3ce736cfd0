/*
 * Lets around advice go on with the upload-click binding: AroundClosure keeps the constructor's
 * array as state, and run passes its four entries to UploadLearningResultActivity.bindUploadClick.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning

import android.view.View
import android.widget.Button
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// Around-closure: forwards the captured (activity, button, listener, join point) state to the woven method
class ResultUploadClickClosure(os: Array<Any?>)
    :AroundClosure(os) {
    /**
     * Reads from the captured state, not the os argument; slots 0 to 3 must hold activity, button,
     * listener and join point in that order or the casts throw.
     */
    override fun run(os: Array<Any?>): Any? {
        // The closure's builder decides what sits in these slots, since state is the array handed
        // to the constructor.
        var activity: UploadLearningResultActivity = state[0] as UploadLearningResultActivity
		var button : Button = state[1] as Button
		var listener: View.OnClickListener = state[2] as View.OnClickListener
		var joinPoint: JoinPoint = state[3] as JoinPoint
        // Always returns null, so the around advice gets no value back from the woven call.
        UploadLearningResultActivity.bindUploadClick(activity, button, listener, joinPoint)
        return null
    }
}
