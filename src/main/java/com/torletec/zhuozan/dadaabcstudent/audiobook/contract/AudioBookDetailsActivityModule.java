/*
 * Registers a Dagger subcomponent that injects an AudioBookDetailsActivity with the bindings from
 * AudioBookDetailsModule.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.contract;

import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookDetailsModule;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = AudioBookDetailsActivityModule.AudioBookDetailsActivitySubcomponent.class)
public abstract class AudioBookDetailsActivityModule {
    /**
     * Through AndroidInjector, the subcomponent's inject method fills the injected fields of a
     * given AudioBookDetailsActivity.
     */
    @Subcomponent(modules = AudioBookDetailsModule.class)
    public interface AudioBookDetailsActivitySubcomponent extends AndroidInjector<AudioBookDetailsActivity> {
        /**
         * The seeded activity becomes a binding, which is what a
         * Provider<AudioBookDetailsActivity>, such as the one in the media player factory,
         * resolves to.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AudioBookDetailsActivity> {
        }
    }
}
