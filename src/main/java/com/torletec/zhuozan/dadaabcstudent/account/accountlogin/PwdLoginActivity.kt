/*
 * Password sign-in screen that checks for an empty mobile or password, then hands both to the
 * presenter. The presenter answers with onLoginSuccess or showError. The area field fetches
 * popular regions on every tap and opens a picker from them. Both outcomes run through separate
 * public methods, onPasswordLoginSucceed and onRequestError, which the interface callbacks forward
 * to.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountlogin

import android.content.Intent
import android.os.Bundle
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.account.accountsignup.MobilePhoneWatcher
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.model.Areas
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import kotlinx.android.synthetic.main.account_activity_pwd_login.*

/**
 * Password sign-in; "code login" hands over to LoginActivity with the same entrance.
 */
class PwdLoginActivity : BaseActivity(), PwdLoginContract.View {

    private val presenter: PwdLoginContract.Presenter by lazy { PwdLoginPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_pwd_login)
        pwdLoginMobile.addTextChangedListener(MobilePhoneWatcher(pwdLoginMobile))
        pwdLoginArea.setOnClickListener { presenter.getPopularCountriesRegions() }
        pwdLoginButton.setOnClickListener {
            // Spaces are removed from the mobile, while the password is sent untrimmed, so leading
            // or trailing spaces count as part of it.
            val mobile = pwdLoginMobile.text.toString().replace(" ", "")
            val password = pwdLoginPassword.text.toString()
            when {
                mobile.isEmpty() -> ToastHelper.toast(getString(R.string.account_login_mobile_empty))
                password.isEmpty() -> ToastHelper.toast(getString(R.string.account_login_password_empty))
                else -> presenter.passwordLogin(mobile, password)
            }
        }
        pwdLoginCodeLogin.setOnClickListener {
            // Passes the entrance extra on and closes, so switching login modes replaces this
            // screen rather than stacking it.
            startActivity(Intent(this, LoginActivity::class.java)
                    .putExtra(ENTRANCE_NAME_KEY, intent.getStringExtra(ENTRANCE_NAME_KEY)))
            finish()
        }
    }

    override fun onLoginSuccess() {
        onPasswordLoginSucceed()
    }

    /** Tracked by aop.ResultTracker. */
    fun onPasswordLoginSucceed() {
        setResult(RESULT_OK)
        finish()
    }

    /** The area picker, the server's popular regions above the full list; the chosen code shows in the field. */
    override fun showCountries(areas: Areas) {
        val dialog = CommonDialogHelper.areaDialog()
        // The popular list travels in the dialog's arguments under "popular_countries_regions".
        dialog.arguments = Bundle().apply { putParcelableArrayList("popular_countries_regions", areas.list) }
        // Shows the picked code with a plus sign, e.g. code 44 shows "+44".
        dialog.areaChosenCallback = { pwdLoginArea.text = "+" + it.code }
        dialog.show(supportFragmentManager)
    }

    override fun showError(e: RpcHttpException?) {
        onRequestError(e)
    }

    /** Tracked by aop.ResultTracker. */
    fun onRequestError(e: RpcHttpException?) {
        toastError(e)
    }

    override fun onDestroy() {
        presenter.unSubscribe()
        super.onDestroy()
    }

    companion object {
        /**
         * Extra key carried between this screen and LoginActivity whenever the user switches login
         * mode.
         */
        const val ENTRANCE_NAME_KEY = "entrance_name_key"
    }
}
