/*
 * Declares a Dagger subcomponent that injects AccountInfoActivity using the bindings in
 * AccountSubModule. Listing it under the module's subcomponents lets any component that includes
 * this module create it on demand.
 */
package com.torletec.zhuozan.dadaabcstudent.account.di.module;

import com.torletec.zhuozan.dadaabcstudent.account.accountinfo.AccountInfoActivity;
import com.torletec.zhuozan.dadaabcstudent.account.di.module.sub.AccountSubModule;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = {AccountInfoActivityModule.AccountInfoActivitySubcomponent.class})
public abstract class AccountInfoActivityModule {

    @Subcomponent(modules = AccountSubModule.class)
    public interface AccountInfoActivitySubcomponent extends AndroidInjector<AccountInfoActivity> {
        /**
         * The builder takes the activity as its seed instance through AndroidInjector.Builder.
         */
        @Subcomponent.Builder
        abstract class AccountInfoActivitySubcomponentBuilder extends AndroidInjector.Builder<AccountInfoActivity> {
        }
    }
}
