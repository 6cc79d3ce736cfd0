/*
 * Declares the contract between the complete-info screen and its presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.account.completeinfo

import com.torletec.zhuozan.base.mvp.BasePresenter
import com.torletec.zhuozan.base.mvp.BaseView

interface CompleteInfoContract {
    interface View:BaseView{
        fun completeUserInfoSuccess()
        /**
         * The presenter calls this only when the failure carries no error message.
         */
        fun completeUserInfoFail();
    }

    interface Presenter:BasePresenter{
        fun completeUserInfo(userName:String, userBirthday:String)
    }
}
