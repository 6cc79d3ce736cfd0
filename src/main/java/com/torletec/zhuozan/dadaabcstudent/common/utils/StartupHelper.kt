/*
 * Fetches the score-log rules once on an IO thread and stores them through CacheManager, tied to
 * the caller's CompositeDisposable.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Start-up tasks of the main screen, bound to its subscriptions (the offline syncs run on
 * "account_sync"): the score-log rule texts that the practice rules and the dub result's share
 * explanation read from the cache.
 */
object StartupHelper {

    fun start(subscriptions: CompositeDisposable) {
        // There is no observeOn, so the save runs on the IO thread. A failure is only printed, and
        // disposing the composite cancels a request still in flight.
        ApiService.getScoreLogRule()
                .subscribeOn(Schedulers.io())
                .subscribe({ CacheManager.instance.saveScoreLogRuleData(it) }, Throwable::printStackTrace)
                .addTo(subscriptions)
    }
}
