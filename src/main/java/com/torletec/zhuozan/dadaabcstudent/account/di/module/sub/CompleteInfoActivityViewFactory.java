/*
 * Maps a CompleteInfoActivity to the complete-info View by calling
 * AccountSubModule.providesCompleteInfoView. The call passes through three layers: get, the
 * instance provide holding the module and activity provider, and the static overload that resolves
 * the activity before the module call.
 */
package com.torletec.zhuozan.dadaabcstudent.account.di.module.sub;

import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoActivity;
import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory binding CompleteInfoActivity as CompleteInfoContract.View via AccountSubModule.
 */
public final class CompleteInfoActivityViewFactory implements Factory<CompleteInfoContract.View> {
    private AccountSubModule module;
    private Provider<CompleteInfoActivity> activityProvider;

    public CompleteInfoActivityViewFactory(AccountSubModule module, Provider<CompleteInfoActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public CompleteInfoContract.View get() {
        return provide();
    }

    public static CompleteInfoContract.View provide(AccountSubModule module, CompleteInfoActivity activity) {
        // A null from the module throws here with the given message, because the method producing
        // the value is not marked as nullable.
        return Preconditions.checkNotNull(module.providesCompleteInfoView(activity), "Cannot return null from a non-@Nullable @Provides method");
    }

    public CompleteInfoContract.View provide() {
        return provide(this.module, this.activityProvider);
    }

    public static CompleteInfoContract.View provide(AccountSubModule module, Provider<CompleteInfoActivity> activityProvider) {
        // The activity is read from its provider on every call, so nothing is cached in this
        // factory.
        return provide(module, activityProvider.get());
    }
}
