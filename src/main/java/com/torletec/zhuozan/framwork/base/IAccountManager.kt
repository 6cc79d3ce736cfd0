/*
 * A contract for login, logout, cookie sync and login state over an account type T; clear simply
 * calls clearAccountInfo.
 */
package com.torletec.zhuozan.framwork.base

/**
 * The app's account holder as the shared libraries see it.
 */
interface IAccountManager<T> {

    fun login(account: T)

    fun clearAccountInfo()

    fun logout()

    fun syncCookie()

    fun isLogin(): Boolean

    /**
     * Forgets the signed-in account.
     */
    fun clear() = clearAccountInfo()
}
