/*
 * Supplies the record CirqueDrawable by handing the activity from activityProvider to the module's
 * providesRecordDrawable and rejecting null. get and provideInstance take the same route, each
 * resolving the activity once per call.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the record CirqueDrawable that the details module builds from the activity.
 */
public final class DetailsRecordDrawableFactory implements Factory<CirqueDrawable> {

  /**
   * These fields are assigned by the constructor.
   */
  private AudioBookDetailsModule module;

  /**
   * Resolved on every get or provideInstance call and never stored, so the drawable is built with
   * whatever activity the provider returns at that moment.
   */
  private Provider<AudioBookDetailsActivity> activityProvider;

  public DetailsRecordDrawableFactory(
      AudioBookDetailsModule module, Provider<AudioBookDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public CirqueDrawable get() {
    // A new drawable comes from the module on every get() unless the module caches it itself.
    return Preconditions.checkNotNull(
        module.providesRecordDrawable(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of get for callers without a factory instance; it resolves the activity and goes
   * through the proxy.
   */
  public static CirqueDrawable provideInstance(
      AudioBookDetailsModule module, Provider<AudioBookDetailsActivity> activityProvider) {
    return proxyProvidesRecordDrawable(module, activityProvider.get());
  }

  public static CirqueDrawable proxyProvidesRecordDrawable(
      AudioBookDetailsModule module, AudioBookDetailsActivity activity) {
    // The single null check for the static path; get repeats the same check itself.
    return Preconditions.checkNotNull(
        module.providesRecordDrawable(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
