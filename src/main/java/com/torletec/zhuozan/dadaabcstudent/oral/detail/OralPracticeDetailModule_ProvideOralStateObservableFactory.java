/*
 * Adapts the module's providesOralStateObservable method to Dagger's Factory interface. get()
 * calls provideInstance, which calls provideOralStateObservable; that invokes the module and turns
 * a null result into a NullPointerException.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the OralStateObservable from the module. Unless a scope wraps this factory, each get()
 * asks the module again and may get a new object.
 */
public final class OralPracticeDetailModule_ProvideOralStateObservableFactory implements Factory<OralStateObservable> {
  /**
   * Set once in the constructor and passed to provideInstance on every get().
   */
  private final OralPracticeDetailModule module;

  public OralPracticeDetailModule_ProvideOralStateObservableFactory(
      OralPracticeDetailModule module) {
    this.module = module;
  }

  @Override
  public OralStateObservable get() {
    return provideInstance(module);
  }

  /**
   * Takes the module as a parameter so it works without a factory instance; it only delegates to
   * provideOralStateObservable.
   */
  public static OralStateObservable provideInstance(OralPracticeDetailModule module) {
    return provideOralStateObservable(module);
  }

  public static OralPracticeDetailModule_ProvideOralStateObservableFactory create(
      OralPracticeDetailModule module) {
    return new OralPracticeDetailModule_ProvideOralStateObservableFactory(module);
  }

  public static OralStateObservable provideOralStateObservable(OralPracticeDetailModule instance) {
    // The null check turns a null module result into an immediate NullPointerException.
    return Preconditions.checkNotNull(instance.providesOralStateObservable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
