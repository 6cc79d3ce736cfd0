/*
 * Registers a subcomponent that builds an AndroidInjector for FollowReadDetailsActivity, wiring in
 * the details package's module; a parent component that includes this module can then create that
 * injector.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.di;

import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = FollowReadDetailsModule.FollowReadDetailsSubcomponent.class)
public abstract class FollowReadDetailsModule {

  /**
   * Fully qualified because its simple name matches this enclosing class.
   */
  @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule.class)
  public interface FollowReadDetailsSubcomponent extends AndroidInjector<FollowReadDetailsActivity> {

    /**
     * The builder is seeded with the activity instance before it builds.
     */
    @Subcomponent.Builder
    abstract class FollowReadDetailsSubcomponentBuilder
        extends AndroidInjector.Builder<FollowReadDetailsActivity> {}
  }
}
