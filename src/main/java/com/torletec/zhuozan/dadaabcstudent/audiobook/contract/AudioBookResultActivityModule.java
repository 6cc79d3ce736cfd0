/*
 * Registers a Dagger subcomponent that injects an AudioBookResultActivity using the bindings in
 * AudioBookResultModule.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.contract;

import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookResultModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioBookResultActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = AudioBookResultActivityModule.AudioBookResultActivitySubcomponent.class)
public abstract class AudioBookResultActivityModule {
    /**
     * As an AndroidInjector, the subcomponent exposes inject(AudioBookResultActivity) for filling
     * that activity's members.
     */
    @Subcomponent(modules = AudioBookResultModule.class)
    public interface AudioBookResultActivitySubcomponent extends AndroidInjector<AudioBookResultActivity> {
        /**
         * The inherited seedInstance puts the activity instance into the graph, so modules can
         * request it.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AudioBookResultActivity> {
        }
    }
}
