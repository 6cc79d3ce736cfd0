/*
 * Declares the password-login exchange: passwordLogin ends in onLoginSuccess or showError, and
 * getPopularCountriesRegions hands its Areas to showCountries for the region picker.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountlogin

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.Areas
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

/**
 * Sign in with mobile and password.
 */
interface PwdLoginContract {

    interface View : BaseView {
        fun onLoginSuccess()
        fun showCountries(areas: Areas)
        fun showError(e: RpcHttpException?)
    }

    interface Presenter : BasePresenter {
        fun passwordLogin(mobile: String, password: String)
        fun getPopularCountriesRegions()
    }
}
