/*
 * Declares the Dagger Android subcomponent that injects ThematicCourseActivity, reachable from any
 * component that includes this module.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCourseActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = ThematicCourseModule.ThematicCourseSubcomponent.class)
public abstract class ThematicCourseModule {
    /**
     * The fully qualified reservation.module ThematicCourseModule supplies the bindings, and it is
     * not this class.
     */
    @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicCourseModule.class)
    public interface ThematicCourseSubcomponent extends AndroidInjector<ThematicCourseActivity> {
        /**
         * The builder is seeded with the activity before build.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ThematicCourseActivity> {
        }
    }
}
