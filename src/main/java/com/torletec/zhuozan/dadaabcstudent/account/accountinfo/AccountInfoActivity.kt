/*
 * Shows the signed-in account's profile rows and lets the user change them through dialogs, an
 * edit screen and presenter calls. Nothing is filled in until a ProfileFoundation exists. It comes
 * either from an intent extra or from the presenter, whose showData callback runs the same
 * initView and initData pair. Row text comes from AccountManager.account, while the gold-coin
 * banner and the birthday styling come from the ProfileFoundation. Presenter callbacks update a
 * row and save the changed Account through AccountManager, and the companion lets helper classes
 * reach private dialogs and subscriptions.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.torletec.zhuozan.base.di.Injectable
import com.torletec.zhuozan.dadaabcstudent.account.R
import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.Constant
import com.torletec.zhuozan.dadaabcstudent.common.DadaEventHelper
import com.torletec.zhuozan.dadaabcstudent.common.app.BaseActivity
import com.torletec.zhuozan.dadaabcstudent.common.format.realH5Url
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.CommonDialogHelper
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.GenderPickDialog
import com.torletec.zhuozan.dadaabcstudent.common.widget.dialog.SelectorDialog
import com.torletec.zhuozan.dadaabcstudent.common.pullrefresh.LottieRefreshView
import com.torletec.zhuozan.dadaabcstudent.common.widget.pullrefresh.bindRefreshView
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference
import com.torletec.zhuozan.dadaabcstudent.router.DaDaRouter
import com.torletec.zhuozan.framwork.util.dp2px
import com.torletec.zhuozan.framwork.util.formatMobile
import com.torletec.zhuozan.framwork.util.setVisible
import com.torletec.zhuozan.framwork.helper.PermissionHelper
import com.torletec.zhuozan.framwork.image.ImageLoader
import com.torletec.zhuozan.framwork.image.ImageOptions
import com.torletec.zhuozan.widget.dialog.ConfirmDialogFragment
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.datepicker.DatePickerDialogFragment
import com.torletec.zhuozan.widget.toast.toast
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.account_activity_account_info.*
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Registered with ARouter under this path so other modules can open the screen by path alone.
 */
@Route(path = "/account/accountInfo", extras = -2023410911)
class AccountInfoActivity : BaseActivity(), Injectable, AccountInfoContract.View {

    /**
     * Used from onCreate onward through initIntent and the event receiver, so it has to be
     * injected by then; reading a lateinit property before assignment throws.
     */
    @Inject
    lateinit var accountInfoPresenter: AccountInfoContract.Presenter
    @Inject
    lateinit var propertyPreference: PropertyPreference
    /**
     * Cached account, set only in initData; the presenter callbacks mutate this object and save it
     * back, and it stays null until initData has run.
     */
    private var account: Account? = null

    /**
     * The dialogs below are built on first show and then reused for every later show.
     */
    private var genderPickDialog: GenderPickDialog? = null
    private var datePickerDialog: DatePickerDialogFragment? = null
    private var confirmDialog: ConfirmDialogFragment? = null

    /**
     * Stays null until the intent extra or showData provides it; while null, setupGoldCoinTips
     * does nothing and the birthday checks count as false.
     */
    private var profileFoundation: ProfileFoundation? = null
    /**
     * 0 means no banner, 1 the profile-info tip and 2 the birthday tip; the close button reads it
     * to decide which preference flag to write.
     */
    private var goldCoinTipType = 0

    /**
     * Built on first access; the provider receives this activity.
     */
    private val selectorDialog: SelectorDialog<*> by lazy(PicTypeDialogProvider(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.account_activity_account_info)
        registerLocalReceiver()
        initIntent()
        // A pull-down reloads with false, while the first load from initIntent passes true; the
        // flag itself is interpreted by the presenter.
        accountInfoPullRefreshLayout.bindRefreshView(LottieRefreshView.Type.RED)
        accountInfoPullRefreshLayout.setOnRefreshListener {
            accountInfoPresenter.getProfileFoundation(false)
        }
    }

    private fun initIntent() {
        // When the extra is missing, the views are left empty until the presenter answers through
        // showData.
        profileFoundation = intent.getParcelableExtra("account_info_profilefoundation")
        if (profileFoundation == null) {
            accountInfoPresenter.getProfileFoundation(true)
        } else {
            initView()
            initData()
        }
    }

    /**
     * 注册广播
     */
    private fun registerLocalReceiver() {
        // Any of these three events triggers a reload, passing true only when no pull refresh is
        // already running.
        val filter = arrayOf("account_sync", "account_update_info", "account_info_change_action")
        DadaEventHelper.register(this, *filter) { _ ->
            accountInfoPresenter.getProfileFoundation(!accountInfoPullRefreshLayout.isRefreshing)
        }
    }

    private fun initView() {
        // Only the first tap in each one-second window gets through. It then asks for storage and
        // camera permissions: when granted, the picture-source selector opens; when refused, a
        // dialog pointing to settings opens. The subscription is tied to subscriptions for
        // disposal.
        RxView.clicks(accountInfoAvatarLinearLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .flatMap { PermissionHelper(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA) }
                .subscribe { granted ->
                    if (granted) {
                        selectorDialog.show(supportFragmentManager)
                    } else {
                        PermissionHelper.showGoSettingDialog(this, "", false)
                    }
                }.addTo(subscriptions)
        accountInfoQQLayout.setOnClickListener {
            val title = getString(R.string.account_info_modify_qq_title)
            val defaultValue = accountInfoQQLayout.contentTextView.text.toString()
            // The type key is passed as it stands, and the row's current text becomes the edit
            // screen's default value.
            goAccountEditActivity(title, "s_parents_works", defaultValue)
        }

        accountInfoEmailLayout.setOnClickListener {
            val title = getString(R.string.account_info_modify_email_title)
            val defaultValue = accountInfoEmailLayout.contentTextView.text.toString()
            goAccountEditActivity(title, "s_email", defaultValue)
        }

        accountInfoInvoiceLayout.setOnClickListener {
            // Opens the invoice page as an H5 screen built from the main domain plus a fixed path.
            DaDaRouter.navigationToH5(this, Constant.MAIN_DOMAIN + "mstudent/invoice")
        }

        setupGoldCoinTips()
        // Saves a per-account closed flag for the tip now shown and then recomputes the banner.
        // For example, with both coin kinds pending, closing the birthday tip makes the type 1, so
        // the info tip appears next.
        closeUpdateInfoView.setOnClickListener{
            when(goldCoinTipType) {
                1 -> propertyPreference.setInfoTipClosed(AccountManager.accountId, true)
                2 -> propertyPreference.setBirthdayTipClosed(AccountManager.accountId, true)
            }
            setupGoldCoinTips()
        }
    }

    private fun setupGoldCoinTips() {
        profileFoundation?.let {

            // The birthday tip wins over the info tip. For example, birthday coins 5 and info
            // coins 10 with neither tip closed gives 2; if the birthday tip is closed, it gives 1.
            goldCoinTipType = when {
                !propertyPreference.isBirthdayTipClosed(AccountManager.accountId) &&
                        it.unreceivedBirthdayGoldCoin > 0 -> 2
                !propertyPreference.isInfoTipClosed(AccountManager.accountId) &&
                        it.unreceivedInfoGoldCoin > 0 -> 1
                else -> 0
            }

            var str = ""
            when (goldCoinTipType) {
                1 -> {
                    updateInfoLayout.setVisible(true)
                    topDividerView.setVisible(false)
                    str = String.format(getString(R.string.account_update_info_and_get_coin), profileFoundation?.unreceivedInfoGoldCoin)
                }
                2 -> {
                    updateInfoLayout.setVisible(true)
                    topDividerView.setVisible(false)
                    str = String.format(getString(R.string.account_get_birthday_award), profileFoundation?.unreceivedBirthdayGoldCoin)
                }
                else -> {
                    updateInfoLayout.setVisible(false)
                    topDividerView.setVisible(true)
                }
            }
            // Stays an empty string when the banner is hidden.
            updateInfoContent.text = str
        }
    }

    private fun showDatePickerDialog() {
        // The current date is both the picker's initial date and what the callback receives.
        val now = Calendar.getInstance(Locale.getDefault())
        // The initial date is fixed when the dialog is first created; later shows reuse that date.
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialogFragment()
            datePickerDialog?.onClickListener = DatePickerCallback(this, now)
            datePickerDialog?.initTime(now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH])
        }
        datePickerDialog?.show(supportFragmentManager)
    }

    private fun showGenderDialog(currentGender: Int) {
        if (genderPickDialog == null) {
            genderPickDialog = GenderPickDialog()
            genderPickDialog?.callback = SexSelectCallback(this)
        }
        // Updated on every show so the picker reflects the latest gender, unlike the one-time
        // callback setup above.
        genderPickDialog?.currentgender = currentGender
        genderPickDialog?.show(supportFragmentManager)
    }

    private fun showConfirmDialog(listener: ((DialogInterface?) -> Unit)) {
        // Reused across calls; only the confirm listener is replaced on each call, so the last
        // caller's listener is the one that runs.
        if (confirmDialog == null) {
            confirmDialog = CommonDialogHelper.showConfirmDialog(getString(R.string.account_confirm_update), getString(R.string.account_just_once))
        }
        confirmDialog?.confirmClickListener = listener
        confirmDialog?.show(supportFragmentManager)
    }

    private fun initData() {
        // If no account is stored, the run branch at the end finishes the activity.
        val account = AccountManager.account
        account?.let {
            this.account = it
            val logo = this.account?.logo
            // The logo is passed through realH5Url before loading, with rounded corners; a null
            // logo leaves the image view untouched.
            val options = ImageOptions.Builder().setRoundedCorners(true).build()
            if (logo != null) {
                ImageLoader.load(this, logo.realH5Url(), accountInfoAvatarImageView, options)
            }
            accountInfoNameLayout.contentTextView.text = this.account?.name
            // An empty English name shows the arrow, the completion tip and a prompt instead of
            // the name; the row is clickable either way.
            val hasEnName = !TextUtils.isEmpty(this.account?.englishName)

            accountInfoEnNameLayout.setArrowsVisibility(!hasEnName)
            accountInfoEnNameLayout.setCompleteTipVisibility(!hasEnName)

            accountInfoEnNameLayout.contentTextView.text =
                    if (hasEnName) this.account?.englishName else getString(R.string.account_info_go_set_up_english_name)

            accountInfoEnNameLayout.setOnClickListener(EnglishNameClickListener(this))
            accountInfoSexLayout.contentTextView.setText(getGenderWithDefault())
            // The gender row becomes tappable only when isSetGender is exactly false; a null flag
            // leaves it inert. A null sex opens the picker with 0.
            if (this.account?.isSetGender == false) {
                accountInfoSexLayout.setArrowsVisibility(true)
                accountInfoSexLayout.setCompleteTipVisibility(true)
                accountInfoSexLayout.setOnClickListener {
                    this.account?.let { account -> showGenderDialog(account.sex ?: 0) }
                }
            }
            // A birthday counts as unset when it is empty or equals "0000-00-00"; the row then
            // opens the date picker and shows the not-set text. When it is set and today is the
            // birthday, the gold-coin text replaces the date.
            var birthday = this.account?.birthday
            accountInfoBirthdayLayout.contentTextView.text =
                    if (!TextUtils.isEmpty(birthday) && !TextUtils.equals("0000-00-00", birthday)) {
                        if (profileFoundation?.todayIsBirthday() == true) {
                            getString(R.string.account_get_birthday_gold_coins)
                        } else birthday
                    } else {
                        accountInfoBirthdayLayout.apply {
                            setArrowsVisibility(true)
                            setCompleteTipVisibility(true)
                            setOnClickListener {
                                showDatePickerDialog()
                            }
                        }
                        getString(R.string.common_gender_no_setting)
                    }
            // On the birthday, the row uses the primary color, an arrow and a coin icon with 4dp
            // padding, and a tap claims the coins. Otherwise it reverts to gray with no arrow or
            // icon.
            if (profileFoundation?.todayIsBirthday() == true) {
                accountInfoBirthdayLayout.contentTextView.setTextColor(ContextCompat.getColor(this, R.color.common_colorPrimary))
                accountInfoBirthdayLayout.setArrowsVisibility(true)
                accountInfoBirthdayLayout.contentTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.account_ic_birthday_gold_coins, 0, 0, 0)
                accountInfoBirthdayLayout.contentTextView.compoundDrawablePadding = dp2px(4)
                accountInfoBirthdayLayout.setOnClickListener {
                    accountInfoPresenter.getBirthdayGoldCoins()
                }
            } else {
                accountInfoBirthdayLayout.contentTextView.setTextColor(ContextCompat.getColor(this, R.color.common_dada_gray_1))
                accountInfoBirthdayLayout.setArrowsVisibility(false)
                accountInfoBirthdayLayout.contentTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }

            // The contact name falls back to a default string. The phone falls back to the account
            // mobile when contactMobile is empty, and both numbers pass through formatMobile.
            contactName.text = if (TextUtils.isEmpty(this.account?.contactName))
                getString(R.string.account_contact_name_default) else this.account?.contactName
            contactPhone.text =
                    if (TextUtils.isEmpty(this.account?.contactMobile)) this.account?.mobile?.formatMobile() else this.account?.contactMobile?.formatMobile()
            defaultContactLayout.setOnClickListener(DefaultContactClickListener(this))
            // The switch is checked only when call equals 1; a null or any other value leaves it
            // off.
            if (this.account?.call != null && this.account?.call == 1) {
                accountInfoPhoneRemindSwitch.isChecked = true
            } else {
                accountInfoPhoneRemindSwitch?.isChecked = false
            }
            // The listener is attached after isChecked is assigned, so the assignment above does
            // not reach the listener registered here.
            accountInfoPhoneRemindSwitch.setOnCheckedChangeListener { _, isChecked ->
                accountInfoPresenter.changePhoneRemind(isChecked)
            }
            accountInfoQQLayout.contentTextView.text = this.account?.qq
            accountInfoEmailLayout.contentTextView.text = this.account?.email
        } ?: run {
            finish()
        }
    }

    /**
     * Any value other than 1 or 2, null included, shows the not-set text.
     */
    private fun getGenderWithDefault(): String {
        return when (account?.sex) {
            1 -> getString(R.string.common_gender_man)
            2 -> getString(R.string.common_gender_woman)
            else -> getString(R.string.common_gender_no_setting)
        }
    }

    /**
     * The three extras carry the title, the type key and a possibly null default value to the edit
     * screen.
     */
    private fun goAccountEditActivity(title: String, type: String, defaultValue: String?) {
        DaDaRouter.build("/account/accountEdit") {
            withString("account_info_title_extra", title)
            withString("account_info_type_extra", type)
            withString("account_info_defaultvalue_extra", defaultValue)
            navigation(this@AccountInfoActivity)
        }
    }

    /**
     * Stops the refresh spinner and rebuilds both the listeners and the row contents from the new
     * data.
     */
    override fun showData(profileFoundation: ProfileFoundation) {
        this.profileFoundation = profileFoundation
        accountInfoPullRefreshLayout.setRefreshing(false)
        initView()
        initData()
    }

    override fun changeAvatarSuccess(url: String) {
        ToastHelper.toast(R.string.account_info_upload_avatar_succeed_tip)
        sendAvatarChangeMessage()
    }

    /**
     * Stores 1 or 0 and saves the account, so later reads of AccountManager.account see the new
     * reminder state.
     */
    override fun changePhoneRemindResultSuccess(openChanged: Boolean) {
        account?.call = if (openChanged) 1 else 0
        account?.let { AccountManager.saveAccount(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's work after the base class has torn down.
        accountInfoPresenter.unSubscribe()
    }

    private fun sendAvatarChangeMessage() {
        DadaEventHelper.send("head_change")
    }

    /**
     * 男 1  女 2
     */
    override fun changeGender(gender: String) {
        // After a change, the arrow, the tip and the click handler are removed, so the row cannot
        // be edited again from this screen.
        accountInfoSexLayout.setArrowsVisibility(false)
        accountInfoSexLayout.setCompleteTipVisibility(false)
        accountInfoSexLayout.setOnClickListener(null)

        account?.let {
            // toInt throws NumberFormatException if the string is not numeric.
            it.sex = gender.toInt()
            AccountManager.saveAccount(it)
            accountInfoSexLayout.contentTextView.text = getGenderWithDefault()

        }
    }

    override fun changeBirthday(birthday: String) {
        // The row is locked the same way as the gender row before the new date is shown and saved.
        accountInfoBirthdayLayout.setArrowsVisibility(false)
        accountInfoBirthdayLayout.setCompleteTipVisibility(false)
        accountInfoBirthdayLayout.setOnClickListener(null)

        accountInfoBirthdayLayout.contentTextView.text = birthday
        account?.let {
            it.birthday = birthday
            AccountManager.saveAccount(it, true)
        }
    }

    override fun showUpdateInfoToast(goldCount: Int) {
        var str = String.format(getString(R.string.account_update_info_success_toast), goldCount)
        ToastHelper.toast(str)
        // Hides the banner directly; the broadcast event also reaches this activity's own
        // receiver, which triggers a reload.
        updateInfoLayout.visibility = View.GONE
        topDividerView.visibility = View.VISIBLE
        DadaEventHelper.send("account_update_info")
    }

    override fun getBirthdayGoldCoinsSucceed(goldCoinNum: Int) {
        var str = String.format(getString(R.string.account_get_birthday_gold_coins_success), goldCoinNum)
        ToastHelper.toast(str)
        // Zeroing the birthday coins lets setupGoldCoinTips fall through to the info tip or to no
        // banner. For example, with birthday coins 5 and info coins 10, the type becomes 1.
        profileFoundation?.unreceivedBirthdayGoldCoin = 0
        setupGoldCoinTips()
        var birthday = account?.birthday
        // Restores the plain date text and the gray, icon-free styling used on other days.
        accountInfoBirthdayLayout.contentTextView.text = birthday

        accountInfoBirthdayLayout.contentTextView.setTextColor(ContextCompat.getColor(this, R.color.common_dada_gray_1))
        accountInfoBirthdayLayout.setArrowsVisibility(false)
        accountInfoBirthdayLayout.contentTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        DadaEventHelper.send("account_update_info")
    }

    override fun getBirthdayGoldCoinsFailed() {
        ToastHelper.toast(R.string.account_get_birthday_gold_fail_toast)
    }

    /**
     * Created on first access, which happens through the companion accessor.
     */
    private val progressDialog by lazy { CommonDialogHelper.loadProgressDialog() }

    /**
     * Returns the cached account, which is null until initData has run.
     */
    fun currentAccount(): Account? = account

    /**
     * These accessors hand private members to outside code that holds an activity reference: the
     * confirm dialog, the progress dialog and the subscriptions used for disposal.
     */
    companion object {
        fun showConfirmDialog(activity: AccountInfoActivity, listener: (DialogInterface?) -> Unit) = activity.showConfirmDialog(listener)

        fun progressDialog(activity: AccountInfoActivity) = activity.progressDialog

        fun autoDisposeTarget(activity: AccountInfoActivity) = activity.subscriptions
    }
}
