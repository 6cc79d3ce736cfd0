/*
 * Wraps the module's view method. get takes the activity from the provider, and the module turns
 * it into the contract view, which the presenter factory passes into the presenter's constructor.
 * A null return fails at once.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework;

import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkContract;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.HomeWorkSubModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands the activity out as the homework contract view.
 */
public final class HomeworkModule_ProvideViewFactory implements Factory<HomeworkContract.View> {
  private final HomeWorkSubModule module;

  private final Provider<HomeworkActivity> activityProvider;

  public HomeworkModule_ProvideViewFactory(HomeWorkSubModule module, Provider<HomeworkActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public HomeworkContract.View get() {
    return provideView(module, activityProvider.get());
  }

  public static HomeworkModule_ProvideViewFactory create(HomeWorkSubModule module, Provider<HomeworkActivity> activityProvider) {
    return new HomeworkModule_ProvideViewFactory(module, activityProvider);
  }

  public static HomeworkContract.View provideView(HomeWorkSubModule instance, HomeworkActivity activity) {
    return Preconditions.checkNotNull(instance.providesHomeworkView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
