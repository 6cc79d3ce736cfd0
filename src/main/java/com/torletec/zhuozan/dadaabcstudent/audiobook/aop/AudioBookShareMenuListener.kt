/*
 * Stands in for a share-menu dialog callback. Each call records a share-button click event built
 * from the current share info, then calls the callback in the join point's first argument, if it
 * is a function of that type.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import android.content.DialogInterface
import com.torletec.zhuozan.dadaabcstudent.common.tracker.EventParamsBuilder
import com.torletec.zhuozan.dadaabcstudent.common.tracker.SensorsTracker
import org.aspectj.lang.ProceedingJoinPoint

class AudioBookShareMenuListener(private val joinPoint: ProceedingJoinPoint) : (DialogInterface?) -> Unit {

    override fun invoke(dialogInterface: DialogInterface?) {
        trackShareClick(dialogInterface)
    }

    fun trackShareClick(di: DialogInterface?) {
        // 处理埋点信息
        SensorsTracker.instance.track2("audiobook_share_button_click", EventParamsBuilder.create().build(ShareInfoProvider.shareInfo()))
        // 继续调用原始回调
        (joinPoint.args[0] as? ((DialogInterface?) -> Unit))?.invoke(di)

    }
}
