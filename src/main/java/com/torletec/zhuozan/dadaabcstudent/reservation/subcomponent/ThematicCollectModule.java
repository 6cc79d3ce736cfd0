/*
 * Declares the Dagger Android subcomponent that injects ThematicCollectActivity, made available to
 * any component including this module.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = ThematicCollectModule.ThematicCollectSubcomponent.class)
public abstract class ThematicCollectModule {
    /**
     * Uses the same-named module from the reservation.module package, which is why the name is
     * fully qualified.
     */
    @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicCollectModule.class)
    public interface ThematicCollectSubcomponent extends AndroidInjector<ThematicCollectActivity> {
        /**
         * AndroidInjector.Builder seeds the activity instance before build, so bindings in the
         * subcomponent can use it.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ThematicCollectActivity> {
        }
    }
}
