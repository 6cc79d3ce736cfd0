/*
 * Wraps the module's pager adapter method. get fetches the activity from its provider and passes
 * it in, and whatever the module returns is checked for null before use. Each get runs the module
 * method again, so each injection can receive its own adapter unless the binding is scoped.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework;

import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.adapter.HomeworkOralPagerAdapter;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.HomeWorkSubModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the sentence pager adapter built on the activity.
 */
public final class HomeworkModule_ProvidePagerAdapterFactory implements Factory<HomeworkOralPagerAdapter> {
  private final HomeWorkSubModule module;

  private final Provider<HomeworkActivity> activityProvider;

  public HomeworkModule_ProvidePagerAdapterFactory(HomeWorkSubModule module, Provider<HomeworkActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public HomeworkOralPagerAdapter get() {
    return providePagerAdapter(module, activityProvider.get());
  }

  public static HomeworkModule_ProvidePagerAdapterFactory create(HomeWorkSubModule module, Provider<HomeworkActivity> activityProvider) {
    return new HomeworkModule_ProvidePagerAdapterFactory(module, activityProvider);
  }

  public static HomeworkOralPagerAdapter providePagerAdapter(HomeWorkSubModule instance, HomeworkActivity activity) {
    return Preconditions.checkNotNull(instance.providesHomeworkOralPagerAdapter(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
