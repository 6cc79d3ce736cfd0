/*
 * Fills the service view from two sources: a cached ServiceFoundation read on an io thread, and a
 * network request whose result is saved back to the cache. Both deliver on the main thread and
 * share hasLocalCache, which records whether data has already been shown. Cached data is shown
 * only if nothing was shown before, so a network result that lands first is not replaced by older
 * cache. A network failure shows the error view only when no data of either kind was shown. Both
 * subscriptions are added to subscriptions.
 */
package com.torletec.zhuozan.dadaabcstudent.main.service

import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.ServiceFoundation
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class ServicePresenter(var view: ServiceContract.View) :
    BasePresenterImpl(view), ServiceContract.Presenter {

    /**
     * Set by whichever load delivers data first and never reset.
     */
    private var hasLocalCache: Boolean = false

    override fun loadLocalFoundation() {
        Observable.create(LocalFoundationSource).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { foundation ->
                if (hasLocalCache.not()) {
                    hasLocalCache = true
                    view.showLocalFoundation(foundation)
                }
            }
            .addTo(subscriptions)
    }

    override fun getServiceInfo(isVip: Int) {
        ApiService.getServiceInfo(isVip)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ foundation ->
                view.hideLoading()
                // A null foundation only hides loading: nothing is cached, shown or marked.
                foundation?.let {
                    CacheManager.instance.saveServiceCache(it)
                    hasLocalCache = true
                    view.showFoundation(it)
                    view.showContent()
                }
            }, object : NetworkErrorConsumer() {
                override fun handleFail(e: RpcHttpException) {
                    view.hideLoading()
                    view.showError(e)

                    //未使用本地缓存数据
                    if (!hasLocalCache) {
                        view.showErrorView()
                    }
                }
            })
            .addTo(subscriptions)

    }

    /**
     * Emits at most one cached item and then completes, so an empty cache ends the stream quietly
     * without showing anything.
     */
    private object LocalFoundationSource : ObservableOnSubscribe<ServiceFoundation> {
        override fun subscribe(emitter: ObservableEmitter<ServiceFoundation>) {
            CacheManager.instance.loadServiceCache()?.also {
                emitter.onNext(it)
            }
            emitter.onComplete()
        }
    }
}
