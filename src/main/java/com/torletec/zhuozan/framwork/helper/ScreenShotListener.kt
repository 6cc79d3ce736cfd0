/*
 * Contract for a screenshot watcher: start begins watching, stop ends it.
 */
package com.torletec.zhuozan.framwork.helper

interface ScreenShotListener {

    fun start()

    fun stop()
}
