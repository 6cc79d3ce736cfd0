/*
 * Routes to LoginHelper.checkLogin with the label as the entrance name, so it behaves like login.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import android.app.Activity
import io.reactivex.Observable

/**
 * Gate for the tabs that need an account: asks a signed-out user to register or log in.
 */
class RegisterHelper {

    fun register(activity: Activity, label: String? = null): Observable<Boolean> =
            LoginHelper().checkLogin(activity, fromPage = label)
}
