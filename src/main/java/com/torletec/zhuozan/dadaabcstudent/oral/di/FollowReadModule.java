/*
 * Declares the subcomponent that injects FollowReadActivity, taking its bindings from the
 * followread package's module; listing it under subcomponents lets the parent component build it.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.di;

import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = FollowReadModule.FollowReadSubcomponent.class)
public abstract class FollowReadModule {

  /**
   * Written out in full since the bare simple name would refer to this enclosing module.
   */
  @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadModule.class)
  public interface FollowReadSubcomponent extends AndroidInjector<FollowReadActivity> {

    @Subcomponent.Builder
    abstract class FollowReadSubcomponentBuilder extends AndroidInjector.Builder<FollowReadActivity> {}
  }
}
