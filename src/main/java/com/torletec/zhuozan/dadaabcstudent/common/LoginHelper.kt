/*
 * Checks sign-in through AccountManager and, when signed out, starts LoginActivity with an
 * entrance name. Either way one Boolean is emitted at once, and the login screen's outcome is not
 * reported through it.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import android.app.Activity
import android.content.Intent
import com.torletec.zhuozan.dadaabcstudent.account.accountlogin.LoginActivity
import io.reactivex.Observable

/**
 * Login gate: emits true when a student is signed in; otherwise opens the login screen and emits
 * false, so the caller does nothing until the student comes back signed in.
 */
class LoginHelper {

    fun checkLogin(activity: Activity, fromPage: String? = null, nextOp: String? = null, source: String? = null): Observable<Boolean> {
        if (AccountManager.isLogin()) {
            return Observable.just(true)
        }
        // The extra takes the first non-null of fromPage, source and nextOp: fromPage null, source
        // "home" and nextOp "buy" give "home".
        activity.startActivity(Intent(activity, LoginActivity::class.java).putExtra("entrance_name_key", fromPage ?: source ?: nextOp))
        return Observable.just(false)
    }

    fun login(activity: Activity, entranceName: String? = null): Observable<Boolean> = checkLogin(activity, fromPage = entranceName)
}
