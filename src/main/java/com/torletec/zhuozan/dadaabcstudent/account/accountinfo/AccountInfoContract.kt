/*
 * Declares the two sides of the account-info screen. The Presenter takes the user's actions:
 * profile load, avatar upload, gender, birthday, call reminder, birthday coins and refresh. It
 * answers through the matching View callbacks. The Presenter side is what
 * AccountInfoPresenterProvidesFactory hands out, taken from AccountInfoPresenter through
 * AccountSubModule.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation

/**
 * Account info: profile, avatar, gender, birthday, call reminder and birthday gold coins.
 */
interface AccountInfoContract {

    interface View : BaseView {
        fun showData(profileFoundation: ProfileFoundation)
        fun changeAvatarSuccess(url: String)
        fun changePhoneRemindResultSuccess(openChanged: Boolean)
        fun changeGender(gender: String)
        fun changeBirthday(birthday: String)
        fun showUpdateInfoToast(goldCount: Int)
        fun getBirthdayGoldCoinsSucceed(goldCoinNum: Int)
        fun getBirthdayGoldCoinsFailed()
    }

    interface Presenter : BasePresenter {
        fun getProfileFoundation(isShowDialog: Boolean)
        fun uploadAndChangeAvatar(path: String)
        fun changePhoneRemind(open: Boolean)
        fun updateGender(gender: String)
        fun updateBirthday(birthday: String)
        fun getBirthdayGoldCoins()
        fun refreshAccountInfo()
    }
}
