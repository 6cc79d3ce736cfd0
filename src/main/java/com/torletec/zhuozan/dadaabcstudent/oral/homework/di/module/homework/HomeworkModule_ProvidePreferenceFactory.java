/*
 * Wraps the module's preference method, feeding it the activity taken from the provider on each
 * get. A null result stops with a NullPointerException and the message shown, rather than leaving
 * the activity's field null.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework;

import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.HomeWorkSubModule;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.utils.HomeWorkPreference;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the per-account homework preferences.
 */
public final class HomeworkModule_ProvidePreferenceFactory implements Factory<HomeWorkPreference> {
  private final HomeWorkSubModule module;

  private final Provider<HomeworkActivity> activityProvider;

  public HomeworkModule_ProvidePreferenceFactory(HomeWorkSubModule module, Provider<HomeworkActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public HomeWorkPreference get() {
    return providePreference(module, activityProvider.get());
  }

  public static HomeworkModule_ProvidePreferenceFactory create(HomeWorkSubModule module, Provider<HomeworkActivity> activityProvider) {
    return new HomeworkModule_ProvidePreferenceFactory(module, activityProvider);
  }

  public static HomeWorkPreference providePreference(HomeWorkSubModule instance, HomeworkActivity activity) {
    return Preconditions.checkNotNull(instance.providesHomeWorkPreference(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
