/*
 * Declares the code-login exchange. The presenter answers getImageCaptcha with showCaptcha. It
 * answers sendVerificationCode with the SMS or voice success callback, chosen by the voice flag,
 * and login with onVerificationCodeLoginSucceed. Every failure, including a rejected captcha,
 * arrives at onRequestError.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountlogin

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.ImageVerify
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

/**
 * Sign in, or sign up an unknown mobile, with a texted or spoken code behind an image captcha.
 */
interface LoginContract {

    interface View : BaseView {
        fun showCaptcha(verify: ImageVerify)
        fun onSmsVerificationCodeSendSucceed()
        fun onVoiceVerificationCodeSendSucceed()
        fun onVerificationCodeLoginSucceed(account: Account)
        fun onRequestError(e: RpcHttpException?)
    }

    interface Presenter : BasePresenter {
        fun getImageCaptcha()
        fun sendVerificationCode(mobile: String, captchaCode: String, captchaToken: String, voice: Boolean)
        fun login(mobile: String, code: String)
    }
}
