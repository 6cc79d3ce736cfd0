/*
 * setConfigs receives every channel's configs, and each engine keeps only its own.
 */
package com.torletec.zhuozan.push

/**
 * One vendor's push client.
 */
interface IPushEngine {
    fun setConfigs(configs: List<IPushConfig>)
}
