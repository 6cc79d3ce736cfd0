/*
 * Drives code sign-in in a fixed order. An image captcha loads on start. The captcha text and its
 * token let the presenter send a text or voice code. The mobile plus that code then sign in. A
 * successful send starts a 60-second resend countdown. Any request error shows a toast and, unless
 * the failure was the captcha load itself, loads a fresh captcha.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountlogin

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Base64
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.account.accountsignup.MobilePhoneWatcher
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoActivity
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.ImageVerify
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import kotlinx.android.synthetic.main.account_activity_login.*

/**
 * Sign in or sign up with a code: image captcha, then a texted (or spoken) code. A new student
 * (no name yet) goes on to CompleteInfoActivity.
 */
class LoginActivity : BaseActivity(), LoginContract.View {

    private val presenter: LoginContract.Presenter by lazy { LoginPresenter(this) }
    // Empty until the first captcha arrives, and reset to empty if the server sends no token;
    // every code request sends the current value.
    private var captchaToken: String = ""
    private var timer: CountDownTimer? = null
    // True from a captcha request until its image or an error arrives; onRequestError uses it to
    // tell a failed captcha load apart from other failures.
    private var captchaLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_login)
        loginMobile.addTextChangedListener(MobilePhoneWatcher(loginMobile))
        loginCaptchaImage.setOnClickListener { loadCaptcha() }
        loginSendSms.setOnClickListener { sendCode(false) }
        loginSendVoice.setOnClickListener { sendCode(true) }
        loginButton.setOnClickListener {
            val mobile = mobile()
            val code = loginCode.text.toString().trim()
            when {
                mobile.isEmpty() -> ToastHelper.toast(getString(R.string.account_login_mobile_empty))
                code.isEmpty() -> ToastHelper.toast(getString(R.string.account_login_code_empty))
                else -> presenter.login(mobile, code)
            }
        }
        loginPwdLogin.setOnClickListener {
            // The entrance extra is passed on and this screen closes, so the two login screens
            // replace each other instead of stacking.
            startActivity(Intent(this, PwdLoginActivity::class.java)
                    .putExtra(PwdLoginActivity.ENTRANCE_NAME_KEY, intent.getStringExtra(PwdLoginActivity.ENTRANCE_NAME_KEY)))
            finish()
        }
        loadCaptcha()
    }

    private fun loadCaptcha() {
        captchaLoading = true
        presenter.getImageCaptcha()
    }

    // Removes every space, so "123 4567 8901" becomes "12345678901"; both the send and login paths
    // use this form.
    private fun mobile() = loginMobile.text.toString().replace(" ", "")

    private fun sendCode(voice: Boolean) {
        val captcha = loginCaptchaCode.text.toString().trim()
        when {
            mobile().isEmpty() -> ToastHelper.toast(getString(R.string.account_login_mobile_empty))
            captcha.isEmpty() -> ToastHelper.toast(getString(R.string.account_login_captcha_empty))
            else -> presenter.sendVerificationCode(mobile(), captcha, captchaToken, voice)
        }
    }

    override fun showCaptcha(verify: ImageVerify) {
        captchaLoading = false
        captchaToken = verify.captchaToken ?: ""
        // With no image the token is still updated, but the previous picture stays in place.
        val image = verify.image ?: return
        // Keeps only what follows "base64,", dropping a data-URI prefix; with no such marker the
        // whole string is decoded.
        val bytes = Base64.decode(image.substringAfter("base64,"), Base64.DEFAULT)
        // Bytes that BitmapFactory cannot decode yield null, which clears the image view.
        loginCaptchaImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }

    /** Tracked by aop.VerificationCodeTracker. */
    override fun onSmsVerificationCodeSendSucceed() {
        startCountDown()
    }

    /** Tracked by aop.VerificationCodeTracker. */
    override fun onVoiceVerificationCodeSendSucceed() {
        startCountDown()
    }

    private fun startCountDown() {
        ToastHelper.toast(getString(R.string.account_login_code_sent))
        loginSendSms.isEnabled = false
        // A running countdown is cancelled first, so two timers never write the button text at
        // once.
        timer?.cancel()
        timer = object : CountDownTimer(COUNT_DOWN_MS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Shows whole seconds left, e.g. 59400 ms left shows 59.
                loginSendSms.text = getString(R.string.account_login_resend_in, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                loginSendSms.isEnabled = true
                loginSendSms.setText(R.string.account_login_send_sms)
            }
        }.start()
    }

    /** Tracked by aop.ResultTracker. */
    override fun onVerificationCodeLoginSucceed(account: Account) {
        // An account with an empty or null name also opens CompleteInfoActivity; this screen still
        // sets RESULT_OK and closes either way.
        if (TextUtils.isEmpty(account.name)) {
            onNewRegister()
        }
        setResult(RESULT_OK)
        finish()
    }

    /** Tracked by aop.ResultTracker (sign-up). */
    fun onNewRegister() {
        startActivity(Intent(this, CompleteInfoActivity::class.java))
    }

    /** Tracked by aop.ResultTracker. */
    override fun onRequestError(e: RpcHttpException?) {
        toastError(e)
        // A failed captcha load only clears the flag, so it never retries itself in a loop. Any
        // other failure fetches a new captcha for the next attempt.
        if (captchaLoading) captchaLoading = false else loadCaptcha()
    }

    override fun onDestroy() {
        // Stops the countdown so its callbacks do not touch the views of a destroyed screen.
        timer?.cancel()
        presenter.unSubscribe()
        super.onDestroy()
    }

    companion object {
        private const val COUNT_DOWN_MS = 60_000L
    }
}
