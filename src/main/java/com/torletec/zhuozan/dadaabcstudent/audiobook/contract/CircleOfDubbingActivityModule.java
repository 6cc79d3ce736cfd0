/*
 * Registers a Dagger subcomponent that injects a CircleOfDubbingActivity with the bindings in
 * CircleOfDubbingModule.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.contract;

import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.CircleOfDubbingModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = CircleOfDubbingActivityModule.CircleOfDubbingActivitySubcomponent.class)
public abstract class CircleOfDubbingActivityModule {
    /**
     * AndroidInjector provides the inject(CircleOfDubbingActivity) method that fills the
     * activity's members.
     */
    @Subcomponent(modules = CircleOfDubbingModule.class)
    public interface CircleOfDubbingActivitySubcomponent extends AndroidInjector<CircleOfDubbingActivity> {
        /**
         * seedInstance, inherited from AndroidInjector.Builder, binds the activity before build(),
         * so the module can depend on it.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CircleOfDubbingActivity> {
        }
    }
}
