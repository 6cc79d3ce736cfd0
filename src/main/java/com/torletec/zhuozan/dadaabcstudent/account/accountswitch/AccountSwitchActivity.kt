/*
 * Shows each account from the account-list request as a row the user can tap to make it the
 * current account. setupData starts the request, and setupAccountList adds one AccountSwitchView
 * per account to accountSwitchList, selecting the row whose id equals AccountManager.accountId.
 * Tapping a row switches AccountManager to that account and routes to "/app/main".
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountswitch

import android.content.Intent
import android.os.Bundle
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.AccountSwitch
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import com.torletec.zhuozan.framwork.widget.envbutton.EnvSwitchButton
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.account_activity_account_switch.*

class AccountSwitchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_account_switch)
        setupData();
    }

    // The request runs on an IO thread, and results are observed on the main thread because both
    // callbacks touch views. The refresh view is enabled only to show the loading spinner. It is
    // disabled again once either callback runs, so pulling down never re-requests.
    private fun setupData() {

        val envSwitchButton = EnvSwitchButton(this)
        envSwitchButton.attachToWindow()
        envSwitchButton.bindAccountManager(AccountManager)

        accountSwitchRefreshView.isRefreshing = true
        accountSwitchRefreshView.isEnabled = true
        ApiService.fetchAccountList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<AccountSwitch?> {
                override fun accept(accountSwitch: AccountSwitch?) {
                    accountSwitchRefreshView.isRefreshing = false
                    // 不支持滑动下拉刷新
                    accountSwitchRefreshView.isEnabled = false
                    // A null response adds no rows and shows no message.
                    accountSwitch?.let {
                        setupAccountList(it.data)
                    }
                }
            }, object : NetworkErrorConsumer() {
                override fun handleFail(exception: RpcHttpException) {
                    accountSwitchRefreshView.isRefreshing = false
                    // 不支持滑动下拉刷新
                    accountSwitchRefreshView.isEnabled = false
                    ToastHelper.toastError(exception)
                }
            })

    }

    // With a single account its row is disabled, so it cannot be tapped to switch. With, say,
    // three accounts, all rows are enabled and only the one matching the current id is selected.
    private fun setupAccountList(accounts: List<Account>) {
        val currentAccountId = AccountManager.accountId
        val isSingleItem = accounts.size == 1
        accounts.forEach { account: Account ->
            val accountSwitchView = AccountSwitchView(this)
            accountSwitchView.setEnabled(!isSingleItem)
            accountSwitchView.setChineseName(account.name ?: "")
            accountSwitchView.setEnglishName(account.englishName)
            accountSwitchView.setAvatar(account.logo ?: "")
            accountSwitchView.isSelected = account.id == currentAccountId
            accountSwitchView.setOnClickListener {
                // The account is switched before routing, so it is already current when the main
                // screen is reached. If that screen is already in the task, CLEAR_TOP with
                // SINGLE_TOP reuses it and finishes the activities above it.
                AccountManager.switchAccount(account)
                ToastHelper.succeed(R.string.account_switch_success)
                DaDaRouter.build("/app/main") {
                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    navigation(this@AccountSwitchActivity)
                }
                // Records the click with the SensorsData analytics helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            accountSwitchList.addView(accountSwitchView)
        }
    }

}
