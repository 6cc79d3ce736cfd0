/*
 * Reads three string extras (title, current value and info type) and lets the user edit the value.
 * Saving chains two requests on an IO thread: the change itself, then autoLogin, which runs only
 * after the change succeeds. Results come back on the main thread. On success the fresh account is
 * saved, RESULT_OK is set and the screen closes. On failure the screen stays open, so the user can
 * try again.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.account_activity_account_edit.*

/**
 * Edits one account-info value (QQ, e-mail): saved with changeStuInfo under the given key, then
 * the account is fetched again and stored, which tells the info screen to show it.
 */
@Route(path = "/account/accountEdit")
class AccountEditActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_account_edit)
        title = intent.getStringExtra("account_info_title_extra")
        accountEditInput.setText(intent.getStringExtra("account_info_defaultvalue_extra"))
        accountEditSave.setOnClickListener { save(accountEditInput.text.toString().trim()) }
    }

    private fun save(value: String) {
        showLoading(null)
        // A missing type extra is sent as an empty string; the value arrives already trimmed by
        // the click listener.
        ApiService.changeStuInfo(intent.getStringExtra("account_info_type_extra") ?: "", value)
                .flatMap { ApiService.autoLogin() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoading()
                    AccountManager.saveAccount(it, true)
                    // The caller sees RESULT_OK only after the refreshed account has been stored.
                    setResult(RESULT_OK)
                    finish()
                }, {
                    hideLoading()
                    toastError(it)
                })
                .addTo(subscriptions)
    }
}
