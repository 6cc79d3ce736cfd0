/*
 * Supplies the account manager object and its current account; neither binding is scoped, so the
 * account is read again on every request.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.model.Account

import dagger.Module
import dagger.Provides

@Module class AccountModule {

    @Provides
    fun providesAccount(): Account? = AccountManager.account

    @Provides
    fun providesAccountManager(): AccountManager = AccountManager

}
