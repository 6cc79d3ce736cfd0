/*
 * Binds the account screens' contract interfaces to concrete types for Dagger. Each provider
 * returns its argument unchanged. Dagger therefore satisfies requests for a contract's View or
 * Presenter with the activity or presenter instance it gets elsewhere in the graph.
 */
package com.torletec.zhuozan.dadaabcstudent.account.di.module.sub

import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoActivity
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoContract
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoPresenter
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoActivity
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoContract
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoPresenter
import dagger.Module
import dagger.Provides

@Module
class AccountSubModule {

    @Provides
    fun providesAccountInfoPresenter(presenter: AccountInfoPresenter): AccountInfoContract.Presenter {
        return presenter
    }

    @Provides
    fun providesAccountInfoView(activity: AccountInfoActivity): AccountInfoContract.View {
        return activity
    }

    @Provides
    fun providesCompleteInfoPresenter(presenter: CompleteInfoPresenter): CompleteInfoContract.Presenter {
        return presenter
    }

    /**
     * CompleteInfoActivity itself serves as the View passed to CompleteInfoPresenter's
     * constructor.
     */
    @Provides
    fun providesCompleteInfoView(activity: CompleteInfoActivity): CompleteInfoContract.View {
        return activity
    }
}
