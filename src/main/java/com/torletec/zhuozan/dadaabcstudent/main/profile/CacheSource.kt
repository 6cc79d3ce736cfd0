/*
 * Wraps a read of the cached profile as an Observable source: on subscribe it loads the cache,
 * emits the profile only when one exists, then completes, so an empty cache yields a stream with
 * no items.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile

import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CacheSource private constructor() : ObservableOnSubscribe<ProfileFoundation> {

    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<ProfileFoundation>) {
        val cacheManager = CacheManager.instance
        val profileFoundation = cacheManager.loadProfileCache()
        if (profileFoundation != null) {
            emitter.onNext(profileFoundation)
        }
        emitter.onComplete()
    }

    companion object {
        val instance = CacheSource()
    }
}
