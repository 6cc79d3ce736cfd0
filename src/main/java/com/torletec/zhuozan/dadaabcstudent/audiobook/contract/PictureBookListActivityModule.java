/*
 * Registers a Dagger subcomponent that injects a PictureBookListActivity using the bindings in
 * PictureBookListModule.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.contract;

import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.PictureBookListModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = PictureBookListActivityModule.PictureBookListActivitySubcomponent.class)
public abstract class PictureBookListActivityModule {
    /**
     * As an AndroidInjector, the subcomponent exposes inject(PictureBookListActivity) for that
     * activity's members.
     */
    @Subcomponent(modules = PictureBookListModule.class)
    public interface PictureBookListActivitySubcomponent extends AndroidInjector<PictureBookListActivity> {
        /**
         * The inherited seedInstance binds the activity, which
         * PictureBookListActivityProvidesFactory then obtains through its Provider.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PictureBookListActivity> {
        }
    }
}
