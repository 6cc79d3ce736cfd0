/*
 * Presents and edits the signed-in student's profile: each operation calls a network API, and its
 * result goes back to the injected view on the main thread. Every chain runs its request on the IO
 * scheduler, either through the file-private applyScheduler extension or inline in changeAvatar.
 * Every subscription is added to the inherited subscriptions container. Loading the profile also
 * writes it to the local cache and copies its name, avatar and VIP fields into the stored Account.
 * Avatar changes take two steps: an upload that returns a URL, then a profile-field update with
 * that URL.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.ApiService
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi
import com.torletec.zhuozan.dadaabcstudent.common.app.BasePresenterImpl
import com.torletec.zhuozan.dadaabcstudent.common.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.AccountInfo
import com.torletec.zhuozan.dadaabcstudent.model.AccountModifyResult
import com.torletec.zhuozan.dadaabcstudent.model.BirthdayGoldCoinsResult
import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AccountInfoPresenter @Inject constructor(private val view: AccountInfoContract.View) : BasePresenterImpl(view), AccountInfoContract.Presenter{

    @Inject
    lateinit var apiService: ApiService
    @Inject
    lateinit var cacheManager: CacheManger
    @Inject
    lateinit var accountManager: AccountManager

    /**
     * Field keys passed as the first argument to changeStuInfo; REMIND is the only one visible
     * outside this class.
     */
    companion object {
        private const val AVATAR = "s_logo"
        private const val SEX = "s_sex"
        const val REMIND = "s_is_call"
        private const val BIRTHDAY = "s_birthday"
    }

    override fun uploadAndChangeAvatar(path: String) {
        view.showLoading()
        // Upload result feeds changeAvatar through flatMap. If the upload returns no URL,
        // changeAvatar gives an empty Observable and the chain completes without emitting, so the
        // success consumer does not run.
        UploadApi.instance
                .uploadAvatar(path)
                .applyScheduler()
                .flatMap { changeAvatar(it.data?.url) }
                .subscribe({
                    view.hideLoading()
                    if (it != null) {
                        // A result whose value is null reaches the view as an empty string.
                        view.changeAvatarSuccess(it.value ?: "")
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.toastError(e)
                        e?.printStackTrace()
                        view.hideLoading()
                    }
                })
                .addTo(subscriptions)
    }

    //获取并显示个人信息基础数据
    override fun getProfileFoundation(isShowDialog: Boolean) {
        if (isShowDialog) view.showLoading("")

        apiService
                .getProfileInfo()
                .applyScheduler()
                .subscribe(object : Consumer<ProfileFoundation> {
                    override fun accept(foundation: ProfileFoundation) {
                        view.hideLoading()
                        // Order is cache, then stored account, then view, so both local copies
                        // already hold this profile when showData runs.
                        cacheManager.saveProfileCache(foundation)
                        modifyLocalAccountInfo(foundation.accountInfo)
                        view.showData(foundation)
                        // Stops the view's refresh indicator after data arrives; the failure path
                        // does not call it.
                        view.setRefresh(false)
                    }
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        view.hideLoading()
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }

    override fun changePhoneRemind(open: Boolean) {
        // The switch state is sent as the string "1" for on and "0" for off.
        val remind = if (open) "1" else "0"
        apiService.changeStuInfo(REMIND, remind)
                .applyScheduler()
                .subscribe(Consumer {
                    view.changePhoneRemindResultSuccess(open)
                }, object : NetworkErrorConsumer() {
                    // On failure the view gets no callback and no toast, only a printed stack
                    // trace.
                    override fun handleFail(e: RpcHttpException?) {
                        e?.printStackTrace()
                    }
                })
                .addTo(subscriptions)
    }

    override fun updateGender(gender: String) {
        apiService.changeStuInfo(SEX, gender)
                .applyScheduler()
                .subscribe(Consumer {
                    // The view receives the gender value that was sent, not a value read back from
                    // the response.
                    view.changeGender(gender)
                    showUpdateInfoToast(it)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        e?.printStackTrace()
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }

    override fun updateBirthday(birthday: String) {
        apiService.changeStuInfo(BIRTHDAY, birthday)
                .applyScheduler()
                .subscribe(Consumer {
                    view.changeBirthday(birthday)
                    showUpdateInfoToast(it)
                }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        e?.printStackTrace()
                        view.toastError(e)
                    }
                })
                .addTo(subscriptions)
    }

    /**
     * Toasts only a positive coin count, e.g. 5 coins shows the toast while null result, null
     * coins or 0 show nothing.
     */
    private fun showUpdateInfoToast(result: AccountModifyResult?) {
        //显示信息修改后获得金币
        val coins = result?.obtainedGoldCoins
        if (coins != null && coins > 0) {
            view.showUpdateInfoToast(coins)
        }
    }

    /**
     * Applies the same IO and main-thread schedulers inline because this chain is built inside the
     * flatMap in uploadAndChangeAvatar.
     */
    private fun changeAvatar(url: String?): Observable<AccountModifyResult> {
        return if (url != null) {
            apiService.changeStuInfo(AVATAR, url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { data: AccountModifyResult -> data }
        } else Observable.empty()
    }

    override fun getBirthdayGoldCoins() {
        apiService.getBirthdayGoldCoins()
                .applyScheduler()
                .doOnSubscribe { view.showLoading() }
                .subscribe(object : Consumer<BirthdayGoldCoinsResult> {
                    override fun accept(result: BirthdayGoldCoinsResult) {
                        view.hideLoading()
                        // receiveResult picks the outcome: true passes goldCoinsNum to the success
                        // callback, false calls the failure callback with no amount.
                        if (result.receiveResult){
                            view.getBirthdayGoldCoinsSucceed(result.goldCoinsNum)
                        }else{
                            view.getBirthdayGoldCoinsFailed()
                        }
                }}, object : NetworkErrorConsumer() {
            override fun handleFail(e: RpcHttpException?) {
                view.hideLoading()
                view.toastError(e)
            }
        })
                .addTo(subscriptions)
    }

    /**
     * Copies chinese name, english name, avatar and VIP flag onto the stored account and saves it.
     * With no stored account it returns without saving anything.
     */
    private fun modifyLocalAccountInfo(accountInfo: AccountInfo) {
        val account = accountManager.account
        if (account != null) {
            account.name = accountInfo.chineseName
            account.englishName = accountInfo.englishName
            account.logo = accountInfo.avatar
            account.vip = accountInfo.isVip
        } else return
        accountManager.saveAccount(account)
    }

    override fun refreshAccountInfo() {
        // The emitted Account is ignored here; any effect of refreshing comes from autoLogin
        // itself, and errors are only printed.
        ApiService.autoLogin()
                .applyScheduler()
                .subscribe(Consumer<Account> { }, object : NetworkErrorConsumer() {
                    override fun handleFail(e: RpcHttpException?) {
                        e?.printStackTrace()
                    }
                })
                .addTo(subscriptions)
    }
}

/**
 * File-private helper: subscribes upstream on Schedulers.io() and delivers results on the Android
 * main thread.
 */
private fun <T> Observable<T>.applyScheduler(): Observable<T> =
        subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
