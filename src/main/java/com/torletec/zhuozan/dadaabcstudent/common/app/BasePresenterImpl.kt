/*
 * Base presenter that gives subclasses a lazily created RxJava CompositeDisposable and disposes it
 * when unSubscribe runs.
 */
package com.torletec.zhuozan.dadaabcstudent.common.app

import com.torletec.zhuozan.base.mvp.AbsBasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import io.reactivex.disposables.CompositeDisposable

/**
 * 项目中 MVP Presenter的基类
 */
abstract class BasePresenterImpl(
        view: BaseView
) : AbsBasePresenter(view) {
    /**
     * Lazy, so unSubscribe disposes it only if a subclass read subscriptions.
     */
    private val subscriptionsDelegate = lazy { CompositeDisposable() }

    override fun unSubscribe() {
        if (subscriptionsDelegate.isInitialized()) {
            subscriptions.dispose()
        }
    }

    protected val subscriptions
        get() = subscriptionsDelegate.value
}
