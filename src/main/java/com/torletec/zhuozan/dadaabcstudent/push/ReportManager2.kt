package com.torletec.zhuozan.dadaabcstudent.push

import android.annotation.SuppressLint
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.push.ReportConfig
import io.reactivex.schedulers.Schedulers

/**
 * Reports the token a push channel gave this device to the server, so it can push to this device.
 */
object ReportManager2 {

    @SuppressLint("CheckResult")
    fun report(config: ReportConfig) {
        ApiService.newBindPush(config.pushType.name, config.token, CommonHelper.context.packageName)
                .subscribeOn(Schedulers.io())
                .subscribe({}, { it.printStackTrace() })
    }
}
