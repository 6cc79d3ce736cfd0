/*
 * Declares a subcomponent for injecting HomeworkActivity, drawing its bindings from
 * HomeWorkSubModule; a parent component that includes this module builds that injector through the
 * nested builder.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.di;

import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = HomeworkModule.HomeworkSubcomponent.class)
public abstract class HomeworkModule {

  @Subcomponent(modules = com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.HomeWorkSubModule.class)
  public interface HomeworkSubcomponent extends AndroidInjector<HomeworkActivity> {

    /**
     * The activity being injected becomes the builder's seed instance.
     */
    @Subcomponent.Builder
    abstract class HomeworkSubcomponentBuilder extends AndroidInjector.Builder<HomeworkActivity> {}
  }
}
