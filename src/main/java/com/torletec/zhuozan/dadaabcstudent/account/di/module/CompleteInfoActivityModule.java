/*
 * Declares the Dagger subcomponent that injects CompleteInfoActivity, drawing on the same
 * AccountSubModule bindings as the account-info screen. Naming it in @Module lets the parent
 * component that installs this module create it.
 */
package com.torletec.zhuozan.dadaabcstudent.account.di.module;

import com.torletec.zhuozan.dadaabcstudent.account.completeinfo.CompleteInfoActivity;
import com.torletec.zhuozan.dadaabcstudent.account.di.module.sub.AccountSubModule;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = {CompleteInfoActivityModule.CompleteInfoActivitySubcomponent.class})
public abstract class CompleteInfoActivityModule {

    @Subcomponent(modules = AccountSubModule.class)
    public interface CompleteInfoActivitySubcomponent extends AndroidInjector<CompleteInfoActivity> {
        /**
         * The activity instance becomes available to the graph through this builder's seed.
         */
        @Subcomponent.Builder
        abstract class CompleteInfoActivitySubcomponentBuilder extends AndroidInjector.Builder<CompleteInfoActivity> {
        }
    }
}
