/*
 * Registers a Dagger subcomponent that injects an AudioBookActivity using the bindings declared in
 * AudioBookModule.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.contract;

import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookModule;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = AudioBookActivityModule.AudioBookActivitySubcomponent.class)
public abstract class AudioBookActivityModule {
    /**
     * Extending AndroidInjector gives the subcomponent an inject(AudioBookActivity) method that
     * fills the activity's injected members.
     */
    @Subcomponent(modules = AudioBookModule.class)
    public interface AudioBookActivitySubcomponent extends AndroidInjector<AudioBookActivity> {
        /**
         * The empty Builder inherits seedInstance from AndroidInjector.Builder, which binds the
         * activity itself into the subcomponent before build().
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AudioBookActivity> {
        }
    }
}
