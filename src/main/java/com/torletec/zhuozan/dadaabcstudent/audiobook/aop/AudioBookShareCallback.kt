/*
 * Stands in for a share-result callback. It first tracks the share on the details activity that is
 * the join point's target, then passes the same result to the callback in the join point's first
 * argument.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import org.aspectj.lang.ProceedingJoinPoint

class AudioBookShareCallback(private val joinPoint: ProceedingJoinPoint) : (Boolean, Int, Int) -> Unit {

    override fun invoke(isSuccess: Boolean, errorCode: Int, platformId: Int) {
        onShareResult(isSuccess, errorCode, platformId)
    }

    fun onShareResult(isSuccess: Boolean, errorCode: Int, platformId: Int) {
        (joinPoint.`this` as? AudioBookDetailsActivity)?.let {
            val shareType = ShareTextFormatter.platformName(it, platformId).toString()
            // Mode 0 records the default-mode share event, and any other mode records the
            // other-mode event.
            if (it.getMode() == 0) {
                AudioBookTracker.trackDefaultModeShare(it, shareType)
            } else {
                AudioBookTracker.trackOtherModeShare(it, shareType)
            }
        }
        (joinPoint.args[0] as? ((Boolean, Int, Int) -> Unit))?.invoke(isSuccess, errorCode, platformId)
    }
}
