/*
 * Declares a Dagger Android subcomponent that injects ChooseBookActivity. Listing it in @Module
 * subcomponents lets any component that includes this module create it.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent;

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * 为 ChooseBookActivity 单独创建的 Module
 */
@Module(subcomponents = ChooseBookModule.ChooseBookSubcomponent.class)
public abstract class ChooseBookModule {

    /**
     * Bindings come from the ChooseBookModule in the reservation.module package, a different class
     * with the same simple name, hence the fully qualified reference.
     */
    @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.reservation.module.ChooseBookModule.class)
    public interface ChooseBookSubcomponent extends AndroidInjector<ChooseBookActivity> {
        // 创建 Builder
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChooseBookActivity> {
        }
    }
}
