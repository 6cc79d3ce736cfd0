/*
 * Supplies a non-null Context for the oral practice list by giving the activity from its provider
 * to the module's providesContext. get, provide and provideContext each pass the call down to
 * proxyProvideContext, which is the only place the null check runs. create is a static shortcut
 * that builds the factory from a module and an activity provider.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * 为 Module 中的 @Provides 方法创建工厂，
 * 不允许返回空
 */
public final class OralPracticeListContextFactory implements Factory<Context> {
  private final OralPracticeListModule module;

  private final Provider<OralPracticeListActivity> activityProvider;

  public OralPracticeListContextFactory(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Context get() {
    return provide();
  }

  public Context provide() {
    return provideContext(module, activityProvider);
  }

  public static Context provideContext(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    // The activity is fetched on each call, so the Context is derived from whatever activity the
    // provider returns at that moment.
    return proxyProvideContext(module, activityProvider.get());
  }

  public static OralPracticeListContextFactory create(OralPracticeListModule module,
      Provider<OralPracticeListActivity> activityProvider) {
    return new OralPracticeListContextFactory(module, activityProvider);
  }

  public static Context proxyProvideContext(OralPracticeListModule instance,
      OralPracticeListActivity activity) {
    // A null result from providesContext makes checkNotNull throw a NullPointerException with this
    // message, so a null never reaches consumers.
    return Preconditions.checkNotNull(instance.providesContext(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
