/*
 * ARouter provider contract for a service that watches any given object reference.
 */
package com.torletec.zhuozan.base

import com.alibaba.android.arouter.facade.template.IProvider

interface DaDaRefWatcherService : IProvider {
    fun watch(watchedReference: Any)
}
