/*
 * Hands the arguments held by an AspectJ around-closure back to the share-dialog body of
 * DaDaChoiceDetailsActivity when the advice proceeds.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.details

import com.torletec.zhuozan.dadaabcstudent.datelentshow.details.DaDaChoiceDetailsActivity
import com.torletec.zhuozan.share.SharePlatformDialog
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

// AspectJ around-closure that runs the woven body of DaDaChoiceDetailsActivity with the captured arguments
class ChoiceDetailsClosure (args: Array<Any?>) : AroundClosure (args) {
    @Suppress("UNCHECKED_CAST")
    override fun run(args: Array<Any?>): Any? {
        // getState() returns the array given to the constructor, so it must hold the activity,
        // dialog, callback and join point in that order or the casts below throw.
        val parameters = getState()
        DaDaChoiceDetailsActivity.`showSharePlatformDialog$clickable_full_bodyBuilder`(
                parameters.get(0) as DaDaChoiceDetailsActivity,
                parameters.get(1) as SharePlatformDialog,
                parameters.get(2) as Function1<Any?, Unit>,
                parameters.get(3) as JoinPoint)
        // Nothing from the call is passed back; proceeding always yields null.
        return null
    }
}
