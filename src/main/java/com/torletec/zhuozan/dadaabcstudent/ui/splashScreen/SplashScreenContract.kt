/*
 * Declares the splash screen's presenter and view pair. The presenter starts two remote fetches,
 * and the view receives a moving icon through changeIcon and an advert record through saveAd.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.splashScreen

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.Icon
import com.torletec.zhuozan.dadaabcstudent.model.SplashFoundation

interface SplashScreenContract {
    interface Presenter : BasePresenter {
        fun downSplashData()
        fun getMovingIcon()
    }

    interface View : BaseView {
        fun changeIcon(icon: Icon)
        fun saveAd(model: SplashFoundation)
    }
}
