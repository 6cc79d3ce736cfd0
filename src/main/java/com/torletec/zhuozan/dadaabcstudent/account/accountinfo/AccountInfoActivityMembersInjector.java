/*
 * Fills the presenter and preference fields of an AccountInfoActivity that already exists, taking
 * one value from each stored provider on every injection. injectMembers, the Dagger entry point,
 * forwards to inject, and inject hands each value to a static setter. Those setters assign the
 * package-visible fields directly, so code that already holds the values can call them without
 * this injector's providers.
 */
package com.torletec.zhuozan.dadaabcstudent.account.accountinfo;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Field injector for AccountInfoActivity.
 */
public final class AccountInfoActivityMembersInjector implements MembersInjector<AccountInfoActivity> {
    private Provider<AccountInfoContract.Presenter> presenterProvider;
    private Provider<PropertyPreference> preferenceProvider;

    public AccountInfoActivityMembersInjector(Provider<AccountInfoContract.Presenter> presenterProvider, Provider<PropertyPreference> preferenceProvider) {
        this.presenterProvider = presenterProvider;
        this.preferenceProvider = preferenceProvider;
    }

    @Override
    public void injectMembers(AccountInfoActivity instance) {
        inject(instance);
    }

    public void inject(AccountInfoActivity instance) {
        // The presenter is set before the preference. Both get calls run again on every inject, so
        // the bindings behind the providers decide whether repeated injections share objects.
        setPresenter(instance, this.presenterProvider.get());
        setPreference(instance, this.preferenceProvider.get());
    }

    public static void setPresenter(AccountInfoActivity accountInfoActivity, AccountInfoContract.Presenter presenter) {
        accountInfoActivity.accountInfoPresenter = presenter;
    }

    public static void setPreference(AccountInfoActivity accountInfoActivity, PropertyPreference preference) {
        accountInfoActivity.propertyPreference = preference;
    }
}
