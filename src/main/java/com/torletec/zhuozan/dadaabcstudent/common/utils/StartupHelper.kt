package com.torletec.zhuozan.dadaabcstudent.common.utils

import io.reactivex.disposables.CompositeDisposable

/**
 * Start-up tasks of the main screen, bound to its subscriptions. The sources name no task for
 * this version (the offline syncs run on "account_sync"), so none is started.
 */
object StartupHelper {

    fun start(subscriptions: CompositeDisposable) {
    }
}
