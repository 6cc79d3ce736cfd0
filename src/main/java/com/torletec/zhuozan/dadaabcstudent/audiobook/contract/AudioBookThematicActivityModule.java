/*
 * Registers a Dagger subcomponent that injects an AudioBookThematicActivity using the bindings
 * from AudioBookThematicModule.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.contract;

import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.AudioBookThematicModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = AudioBookThematicActivityModule.AudioBookThematicActivitySubcomponent.class)
public abstract class AudioBookThematicActivityModule {
    /**
     * Extending AndroidInjector gives this subcomponent an inject method typed to
     * AudioBookThematicActivity.
     */
    @Subcomponent(modules = AudioBookThematicModule.class)
    public interface AudioBookThematicActivitySubcomponent extends AndroidInjector<AudioBookThematicActivity> {
        /**
         * The Builder adds nothing of its own; AndroidInjector.Builder supplies seedInstance and
         * build, and the seeded activity becomes injectable.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AudioBookThematicActivity> {
        }
    }
}
