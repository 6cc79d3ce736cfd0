/*
 * Turns the module's provideRecordDrawable method into a Dagger Factory of CirqueDrawable. get()
 * hands the stored module and activity provider to the static provideRecordDrawable. That method
 * resolves the activity and passes it to proxyProvideRecordDrawable, which calls the module and
 * rejects a null result. The constructor and create() only store their arguments, so no drawable
 * is built until get() runs.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the CirqueDrawable that the activity stores as recordDrawable.
 */
public final class FollowReadDetailsModule_ProvideRecordDrawableFactory implements Factory<CirqueDrawable> {
  private final FollowReadDetailsModule module;

  /**
   * Held rather than resolved, so the activity is looked up again on every get().
   */
  private final Provider<FollowReadDetailsActivity> activityProvider;

  public FollowReadDetailsModule_ProvideRecordDrawableFactory(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public CirqueDrawable get() {
    return provideRecordDrawable(module, activityProvider);
  }

  public static CirqueDrawable provideRecordDrawable(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    // Resolves the activity first, so a drawable bound to an activity needs that activity in the
    // graph.
    return proxyProvideRecordDrawable(module, activityProvider.get());
  }

  /**
   * Static entry point a component uses to wire this factory; it builds no drawable itself.
   */
  public static FollowReadDetailsModule_ProvideRecordDrawableFactory create(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    return new FollowReadDetailsModule_ProvideRecordDrawableFactory(module, activityProvider);
  }

  public static CirqueDrawable proxyProvideRecordDrawable(
      FollowReadDetailsModule instance, FollowReadDetailsActivity activity) {
    // A non-@Nullable provider cannot yield null. A null result throws here with this message.
    return Preconditions.checkNotNull(
        instance.provideRecordDrawable(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
