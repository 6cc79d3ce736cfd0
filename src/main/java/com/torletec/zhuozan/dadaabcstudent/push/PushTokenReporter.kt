/*
 * Sends the push token to the server through ApiService.bindPush on the io scheduler, ignoring
 * success and printing any error.
 */
package com.torletec.zhuozan.dadaabcstudent.push

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.push.ReportConfig
import io.reactivex.schedulers.Schedulers

/**
 * 推送设备 token 上报服务端
 */
object PushTokenReporter {

    fun report(reportConfig: ReportConfig) {
        ApiService.bindPush(reportConfig.token).subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
    }
}
