/*
 * Registers a Dagger subcomponent that injects a DubbingRankingsActivity using the bindings in
 * DubbingRankingsModule.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.contract;

import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.DubbingRankingsModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = DubbingRankingsActivityModule.DubbingRankingsActivitySubcomponent.class)
public abstract class DubbingRankingsActivityModule {
    /**
     * Extending AndroidInjector gives the subcomponent an inject method typed to
     * DubbingRankingsActivity.
     */
    @Subcomponent(modules = DubbingRankingsModule.class)
    public interface DubbingRankingsActivitySubcomponent extends AndroidInjector<DubbingRankingsActivity> {
        /**
         * The seeded activity is what DubbingRankingsProvidesFactory's
         * Provider<DubbingRankingsActivity> resolves to.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DubbingRankingsActivity> {
        }
    }
}
