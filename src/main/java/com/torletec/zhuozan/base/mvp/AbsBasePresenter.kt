/*
 * Ties a presenter's cleanup to its view's lifecycle: when the view is a LifecycleOwner, the
 * presenter registers itself as an observer at construction, and once that lifecycle reaches
 * DESTROYED it unregisters and calls unSubscribe.
 */
package com.torletec.zhuozan.base.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 基础presenter类。
 *
 * 其中实现了{@LifecycleEventObserver} 因为当{@View}实现{@LifecycleOwner}时，自动和其声明周期绑定到一起了。
 *
 * 不必关注生命周期。既可以在创建presenter时候传入view，自动实现生命周期绑定。
 *
 */
abstract class AbsBasePresenter constructor(view: BaseView) : LifecycleEventObserver, BasePresenter {

    init {
        val lifeOwner = view as? LifecycleOwner
        lifeOwner?.lifecycle?.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {

        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            source.lifecycle.removeObserver(this)
            unSubscribe()
        }
    }

}
