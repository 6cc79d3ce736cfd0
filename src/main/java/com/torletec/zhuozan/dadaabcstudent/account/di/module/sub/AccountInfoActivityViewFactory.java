/*
 * Produces the account-info View by passing the activity to
 * AccountSubModule.providesAccountInfoView. get calls the instance provide, which passes the
 * stored module and activity provider to the static overload. That overload pulls the activity
 * from its provider and hands it to the static method that makes the module call.
 */
package com.torletec.zhuozan.dadaabcstudent.account.di.module.sub;

import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoActivity;
import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory binding AccountInfoActivity as the AccountInfoContract.View that the presenter's
 * constructor receives.
 */
public final class AccountInfoActivityViewFactory implements Factory<AccountInfoContract.View> {
    private AccountSubModule module;
    private Provider<AccountInfoActivity> activityProvider;

    public AccountInfoActivityViewFactory(AccountSubModule module, Provider<AccountInfoActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public AccountInfoContract.View get() {
        return provide();
    }

    public static AccountInfoContract.View provide(AccountSubModule module, AccountInfoActivity activity) {
        // checkNotNull throws right here with the given message if the module returns null, so the
        // failure appears at binding time and not later inside the presenter.
        return Preconditions.checkNotNull(module.providesAccountInfoView(activity), "Cannot return null from a non-@Nullable @Provides method");
    }

    public AccountInfoContract.View provide() {
        return provide(this.module, this.activityProvider);
    }

    public static AccountInfoContract.View provide(AccountSubModule module, Provider<AccountInfoActivity> activityProvider) {
        return provide(module, activityProvider.get());
    }
}
