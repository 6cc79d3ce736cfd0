/*
 * Pairs the profile view and presenter. The presenter loads profile data, fresh or cached, syncs a
 * navigation badge's dot and claims birthday coins, then reports each outcome through the matching
 * View callback.
 */
package com.torletec.zhuozan.dadaabcstudent.main.profile

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.NavigationBadge
import com.torletec.zhuozan.dadaabcstudent.model.ProfileFoundation

/**
 * MVP contract of the profile tab.
 */
interface ProfileContract {

    interface View : BaseView {

        fun setProfile(profileInfo: ProfileFoundation)

        /**
         * Receives the navigation id of the badge whose dot sync succeeded.
         */
        fun syncServiceDotSucceed(navId: Int)

        fun syncServiceDotFail()

        fun getBirthdayGoldCoinsSucceed(goldCoinsNum: Int)

        fun getBirthdayGoldCoinsFailed()
    }

    interface Presenter : BasePresenter {

        fun loadProfileInfo(firstInit: Boolean)

        fun getProfileInfoCache()

        fun syncServiceRedDotRemind(badge: NavigationBadge)

        fun getBirthdayGoldCoins()
    }
}
