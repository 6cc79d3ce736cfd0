/*
 * Declares the Dagger Android subcomponent that injects ThematicListActivity, registered through
 * this module's subcomponents attribute.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent;

import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = ThematicListModule.ThematicListSubcomponent.class)
public abstract class ThematicListModule {

    /**
     * Takes its bindings from the same-named module in reservation.module, hence the full name.
     */
    @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicListModule.class)
    public interface ThematicListSubcomponent extends AndroidInjector<ThematicListActivity> {

        /**
         * The builder is seeded with the activity before build.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ThematicListActivity> {
        }
    }
}
