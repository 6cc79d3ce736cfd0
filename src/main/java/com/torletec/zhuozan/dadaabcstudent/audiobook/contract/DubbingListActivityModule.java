/*
 * Registers a Dagger subcomponent that injects a DubbingListActivity using the bindings from
 * DubbingListModule.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.contract;

import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DubbingListModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = DubbingListActivityModule.DubbingListActivitySubcomponent.class)
public abstract class DubbingListActivityModule {
    /**
     * Through AndroidInjector, inject(DubbingListActivity) fills that activity's injected members.
     */
    @Subcomponent(modules = DubbingListModule.class)
    public interface DubbingListActivitySubcomponent extends AndroidInjector<DubbingListActivity> {
        /**
         * The empty Builder relies on the inherited seedInstance, which makes the activity itself
         * available as a binding.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DubbingListActivity> {
        }
    }
}
