/*
 * Declares the two sides of the service tab: the fragment implements View and the presenter
 * implements Presenter, loading a locally held foundation first and then the server's answer for
 * the given VIP state.
 */
package com.torletec.zhuozan.dadaabcstudent.main.service

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.dadaabcstudent.model.ServiceFoundation
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

/**
 * MVP contract of the service tab.
 */
interface ServiceContract {

    interface View : BaseView {

        fun showLocalFoundation(foundation: ServiceFoundation)

        fun showFoundation(foundation: ServiceFoundation)

        fun showContent()

        fun showError(e: RpcHttpException)

        fun showErrorView()
    }

    interface Presenter : BasePresenter {

        fun loadLocalFoundation()

        fun getServiceInfo(isVip: Int)
    }
}
