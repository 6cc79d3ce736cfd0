/*
 * Runs the code-login requests on an IO thread and delivers their results on the main thread, all
 * kept in the shared subscriptions. Loading is shown for the send and login calls. Every failure
 * goes through one errorConsumer, which hides loading and calls onRequestError. On sign-in the
 * account goes to AccountManager.login before the view is told.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountlogin

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class LoginPresenter(val view: LoginContract.View) : BasePresenterImpl(view), LoginContract.Presenter {

    override fun getImageCaptcha() {
        ApiService.getImageCaptcha(CAPTCHA_WIDTH, CAPTCHA_HEIGHT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.showCaptcha(it) }, errorConsumer())
                .addTo(subscriptions)
    }

    /**
     * The captcha is checked first; the code is only sent once the server accepted it.
     */
    override fun sendVerificationCode(mobile: String, captchaCode: String, captchaToken: String, voice: Boolean) {
        view.showLoading()
        ApiService.checkImageCaptcha(captchaCode, captchaToken)
                .flatMap { check ->
                    if (!check.result) throw RpcHttpException(CAPTCHA_ERROR, "图形验证码错误")
                    // A token returned by the check replaces the one the view sent; without one,
                    // the original token is reused.
                    val token = check.captchaToken ?: captchaToken
                    if (voice) ApiService.sendVoiceVerificationCodeForgetPassword(mobile, captchaCode, token)
                    else ApiService.sendSmsVerificationCodeForgetPassword(mobile, captchaCode, token)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.hideLoading()
                    if (voice) view.onVoiceVerificationCodeSendSucceed() else view.onSmsVerificationCodeSendSucceed()
                }, errorConsumer())
                .addTo(subscriptions)
    }

    override fun login(mobile: String, code: String) {
        view.showLoading()
        ApiService.verificationMobileRegisterOrLogin(mobile, code, CHANNEL_APP, REG_FROM_ANDROID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ account ->
                    view.hideLoading()
                    // Stored before the view callback, so the account is already logged in when
                    // onVerificationCodeLoginSucceed runs.
                    AccountManager.login(account)
                    view.onVerificationCodeLoginSucceed(account)
                }, errorConsumer())
                .addTo(subscriptions)
    }

    /**
     * A new consumer is made per request; hiding loading here also covers the captcha request,
     * which never shows it.
     */
    private fun errorConsumer() = object : NetworkErrorConsumer() {
        override fun handleFail(e: RpcHttpException?) {
            view.hideLoading()
            view.onRequestError(e)
        }
    }

    companion object {
        /**
         * Width and height passed to getImageCaptcha as they stand.
         */
        private const val CAPTCHA_WIDTH = 160
        private const val CAPTCHA_HEIGHT = 60
        private const val CAPTCHA_ERROR = 1009L
        private const val CHANNEL_APP = 1
        private const val REG_FROM_ANDROID = 2
    }
}
