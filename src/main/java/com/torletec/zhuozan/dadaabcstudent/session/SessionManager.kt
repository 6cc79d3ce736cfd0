package com.torletec.zhuozan.dadaabcstudent.session

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper

/**
 * Ends a session the server no longer accepts.
 */
object SessionManager {

    /**
     * Drops the stored account and tells the screens listening for account changes.
     */
    fun logout() {
        AccountManager.clearAccountInfo()
        AccountManager.logout()
        DadaEventHelper.send("account_sync")
    }
}
