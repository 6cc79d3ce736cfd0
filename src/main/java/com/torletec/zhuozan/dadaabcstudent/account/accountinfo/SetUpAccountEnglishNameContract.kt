/*
 * Declares the English-name flow between view and presenter. loadRecommendEnNameList answers with
 * showRecommendNames or showLoadFailed, and verifyEnglishName answers at once. doSaveEnglishName
 * is the submit step, and saveEnglishName runs from the confirm dialog's callback. Results come
 * back through showGoldCoins, showMessage and showSaveError, and context() gives the presenter the
 * activity.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo

import android.content.Context
import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

/**
 * Choosing the English name: recommended names, a typed one, confirm and save.
 */
interface SetUpAccountEnglishNameContract {

    interface View : BaseView {
        fun context(): Context
        fun showRecommendNames(names: List<String>)
        fun showLoadFailed()
        fun confirmEnglishName(englishName: String)
        fun showGoldCoins(coins: Int)
        fun showMessage(message: String)
        fun showSaveError(e: RpcHttpException?)
    }

    interface Presenter : BasePresenter {
        fun loadRecommendEnNameList()
        fun verifyEnglishName(englishName: String): Boolean
        fun doSaveEnglishName(englishName: String)
        fun saveEnglishName(englishName: String)
    }
}
