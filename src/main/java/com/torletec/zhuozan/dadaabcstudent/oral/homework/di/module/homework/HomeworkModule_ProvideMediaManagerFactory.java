/*
 * Turns the module's media manager method into a provider. Each get asks the activity provider for
 * the activity and passes it to the module, so every call may yield a new manager. The null check
 * makes a null from the module fail at once, with a NullPointerException carrying the message
 * below, instead of failing later at first use.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework;

import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivity;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.HomeWorkSubModule;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.media.HomeworkOralMediaManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the media manager that plays, records and scores homework sentences.
 */
public final class HomeworkModule_ProvideMediaManagerFactory implements Factory<HomeworkOralMediaManager> {
  private final HomeWorkSubModule module;

  private final Provider<HomeworkActivity> activityProvider;

  public HomeworkModule_ProvideMediaManagerFactory(HomeWorkSubModule module, Provider<HomeworkActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public HomeworkOralMediaManager get() {
    return provideMediaManager(module, activityProvider.get());
  }

  public static HomeworkModule_ProvideMediaManagerFactory create(HomeWorkSubModule module, Provider<HomeworkActivity> activityProvider) {
    return new HomeworkModule_ProvideMediaManagerFactory(module, activityProvider);
  }

  public static HomeworkOralMediaManager provideMediaManager(HomeWorkSubModule instance, HomeworkActivity activity) {
    return Preconditions.checkNotNull(instance.providesHomeworkOralMediaManager(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
