/*
 * Clears the stored account info first, then calls AccountManager.logout; each call runs both
 * steps again.
 */
package com.torletec.zhuozan.dadaabcstudent.session

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager

/**
 * Ends the session the server refused: the local account is cleared and the logout handler runs.
 */
object SessionManager {

    fun logout() {
        AccountManager.clearAccountInfo()
        AccountManager.logout()
    }
}
