/*
 * Registers a Dagger subcomponent that injects a MyPictureLikesListActivity with the bindings from
 * MyPictureLikesModule.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.contract;

import com.torletec.zhuozan.dadaabcstudent.audiobook.di.module.MyPictureLikesModule;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(subcomponents = MyPictureLikesListActivityModule.MyPictureLikesListActivitySubcomponent.class)
public abstract class MyPictureLikesListActivityModule {
    /**
     * AndroidInjector supplies inject(MyPictureLikesListActivity), which fills that activity's
     * injected members.
     */
    @Subcomponent(modules = MyPictureLikesModule.class)
    public interface MyPictureLikesListActivitySubcomponent extends AndroidInjector<MyPictureLikesListActivity> {
        /**
         * The activity bound by seedInstance is the one MyPictureLikesListActivityProvidesFactory
         * obtains through its Provider.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MyPictureLikesListActivity> {
        }
    }
}
