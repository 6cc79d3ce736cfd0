package com.torletec.zhuozan.dadaabcstudent.account.accountinfo;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Field injector for AccountInfoActivity; the field names differ from the provider names, so keep
 * the pairing here when renaming.
 */
public final class AccountInfoActivityMembersInjector implements MembersInjector<AccountInfoActivity> {
    private Provider<AccountInfoContract.Presenter> viewProvider;
    private Provider<PropertyPreference> repositoryProvider;

    public AccountInfoActivityMembersInjector(Provider<AccountInfoContract.Presenter> viewProvider, Provider<PropertyPreference> repositoryProvider) {
        this.viewProvider = viewProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void injectMembers(AccountInfoActivity instance) {
        inject(instance);
    }

    public void inject(AccountInfoActivity instance) {
        // Presenter is assigned before the preference; each value comes from its provider at
        // injection time.
        setPresenter(instance, this.viewProvider.get());
        setRepository(instance, this.repositoryProvider.get());
    }

    public static void setPresenter(AccountInfoActivity accountInfoActivity, AccountInfoContract.Presenter presenter) {
        // Direct field write, so accountInfoPresenter must stay non-private and visible from this
        // package.
        accountInfoActivity.accountInfoPresenter = presenter;
    }

    public static void setRepository(AccountInfoActivity accountInfoActivity, PropertyPreference repository) {
        accountInfoActivity.propertyPreference = repository;
    }
}
