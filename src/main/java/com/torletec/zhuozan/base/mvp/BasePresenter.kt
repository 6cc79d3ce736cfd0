/*
 * Contract every presenter exposes so its view subscriptions can be released.
 */
package com.torletec.zhuozan.base.mvp

interface BasePresenter {

    /**
     * 功能：解绑对view的订阅。
     */
    fun unSubscribe()


}
