/*
 * Keeps one logged-in Account in memory, loading it from AccountPreference on first read, and
 * copies its id, token and cookie into separate fields. login and saveAccount set the account,
 * write WebView cookies for two domains, save it to preferences and then notify listeners through
 * callbacks and DadaEventHelper events. clearAccountInfo undoes this by clearing memory, cookies,
 * preferences and CacheManager. The three callbacks do nothing until setCallback is called.
 */
package com.torletec.zhuozan.dadaabcstudent.common

import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.provider.local.AccountPreference
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManager
import com.torletec.zhuozan.framwork.base.IAccountManager
import com.torletec.zhuozan.framwork.helper.CommonHelper

object AccountManager : IAccountManager<Account> {

    var account: Account?
        get() {
            // While nothing is cached, every read loads from preferences again. If that load gives
            // null, the fields reset to 0 and empty strings, and the next read tries again.
            if (cachedAccount == null){
                cachedAccount = sharedPreference.loadAccount()
                accountId = cachedAccount?.id ?: 0
                token = cachedAccount?.token ?: ""
                cookie = cachedAccount?.cookie ?: ""
            }
            return cachedAccount
        }
        /**
         * The setter keeps accountId, token and cookie matched to the cached account, so readers
         * never mix values from two accounts.
         */
        private set(value) {
            if (value == null){
                accountId = 0
                token = ""
                cookie = ""
            }else{
                accountId = value.id
                token = value.token
                cookie = value.cookie
            }
            cachedAccount = value
        }

    private var cachedAccount: Account? = null

    var accountId = 0
        private set

    var token: String = ""
        private set

    private var cookie: String = ""

    private val sharedPreference by lazy {
        AccountPreference(CommonHelper.context)
    }


    private var loginCallback: () -> Unit = {}
    private var logoutCallback: () -> Unit = {}
    private var userInfoClearCallback: () -> Unit = {}

    @com.torletec.zhuozan.dadaabcstudent.aop.Login
    override fun login(account: Account) {
        saveAccount(account)

        loginCallback()

        localBroadcast("account_sync")
    }

    fun saveAccount(account: Account, isSendBroadcast: Boolean = false) {
        // The account is set before syncCookie because syncCookie and domain read it and the
        // fields copied from it.
        this.account = account
        syncCookie()
        sharedPreference.saveAccount(account)
        // login leaves this false and sends its own "account_sync" event instead.
        if (isSendBroadcast){
            localBroadcast("account_info_change_action")
        }
    }

    private fun localBroadcast(action: String) {
        DadaEventHelper.send(action)
    }

    /**
     * 切换用户后重新登录
     */
    fun switchAccount(account: Account) {
        // Clearing comes first, so the old cookies are removed and userInfoClearCallback runs
        // before the new account's cookies are written.
        clearAccountInfo()
        login(account)
    }

    /**
     * 清除用户本地数据
     *
     */
    override fun clearAccountInfo() {
        account = null
        clearCookie()
        sharedPreference.clear()

        //清除本地缓存
        CacheManager.instance.clearCache()

        userInfoClearCallback()
    }

    /**
     * 退出登录
     */
    override fun logout(){
        //退出登录
        logoutCallback()
    }

    override fun syncCookie() {
        // With no account, no cookies are written. Reading account here may load it from
        // preferences.
        if (account != null){
            domain(Constant.MAIN_DOMAIN)
            domain(Constant.ChooseTeacherDomain)
        }
    }

    private fun domain(url: String) {
        val domain = url.substring(url.indexOf("."), url.length - "/".length)
        val accountCookie =
                arrayOf("s_uid=$cookie", "s_token=$token", "s_id=$accountId",
                        "is_fixed_class=${account?.fixedClass?:0}", "is_semester_class=${account?.semesterClass?:0}")
        setupCookie(domain, *accountCookie)
    }

    private fun setupCookie(url: String, vararg cookies: String) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        for (cookie in cookies) {
            cookieManager.setCookie(url, cookie)
        }
        // Below Lollipop cookies are saved through CookieSyncManager, and from Lollipop on through
        // flush.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(CommonHelper.context).sync()
        } else {
            cookieManager.flush()
        }
    }

    private fun clearCookie() {
        val cookieManager = CookieManager.getInstance()
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            cookieManager.removeAllCookies(null)
        } else {
            cookieManager.removeAllCookie()
        }
    }


    /**
     * Calling this may load the account from preferences.
     */
    override fun isLogin(): Boolean = account != null

    fun isFixedClass(): Boolean = account?.isSemesterClass ?: false

    fun setCallback(loginCallback: () -> Unit, logoutCallback: () -> Unit, userInfoClearCallback: () -> Unit) {
        this.loginCallback = loginCallback
        this.logoutCallback = logoutCallback
        this.userInfoClearCallback = userInfoClearCallback
    }
}
