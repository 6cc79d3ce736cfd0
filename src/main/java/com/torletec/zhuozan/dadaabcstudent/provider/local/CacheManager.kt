package com.torletec.zhuozan.dadaabcstudent.provider.local

/**
 * The name most callers use for [CacheManger] (`CacheManager.instance`).
 */
typealias CacheManager = CacheManger
