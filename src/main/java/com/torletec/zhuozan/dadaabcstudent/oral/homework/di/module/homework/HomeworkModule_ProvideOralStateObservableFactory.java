/*
 * Wraps the module's observable method, which takes no arguments, so the factory keeps only the
 * module. A null return throws a NullPointerException with the message given.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.homework;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.HomeWorkSubModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a new state observable on every call.
 */
public final class HomeworkModule_ProvideOralStateObservableFactory implements Factory<OralStateObservable> {
  private final HomeWorkSubModule module;

  public HomeworkModule_ProvideOralStateObservableFactory(HomeWorkSubModule module) {
    this.module = module;
  }

  @Override
  public OralStateObservable get() {
    // Each get calls the module again rather than caching a result.
    return provideOralStateObservable(module);
  }

  public static HomeworkModule_ProvideOralStateObservableFactory create(HomeWorkSubModule module) {
    return new HomeworkModule_ProvideOralStateObservableFactory(module);
  }

  public static OralStateObservable provideOralStateObservable(HomeWorkSubModule instance) {
    return Preconditions.checkNotNull(instance.providesOralStateObservable(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
