/*
 * Wraps the module's provideSentenceAdapter as a Dagger Factory of FollowReadDetailsAdapter. Each
 * get() runs through get, provideSentenceAdapter and proxyProvideSentenceAdapter in turn. The
 * activity provider yields the activity, the module builds the adapter from it, and Preconditions
 * rejects a null. The factory keeps only the module and the provider and stores no adapter, so any
 * reuse of one adapter depends on the scope around this factory.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadDetailsAdapter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the FollowReadDetailsAdapter. The adapter is built from the activity instance that
 * activityProvider resolves.
 */
public final class FollowReadDetailsModule_ProvideSentenceAdapterFactory
    implements Factory<FollowReadDetailsAdapter> {
  /**
   * The module whose provideSentenceAdapter does the building; every get() call uses this same
   * instance.
   */
  private final FollowReadDetailsModule module;

  private final Provider<FollowReadDetailsActivity> activityProvider;

  public FollowReadDetailsModule_ProvideSentenceAdapterFactory(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FollowReadDetailsAdapter get() {
    return provideSentenceAdapter(module, activityProvider);
  }

  public static FollowReadDetailsAdapter provideSentenceAdapter(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    // The activity is fetched only when an adapter is requested. The activity binding must
    // therefore be available in the same component.
    return proxyProvideSentenceAdapter(module, activityProvider.get());
  }

  /**
   * Gives a component the factory; it does the same as the constructor and resolves nothing yet.
   */
  public static FollowReadDetailsModule_ProvideSentenceAdapterFactory create(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    return new FollowReadDetailsModule_ProvideSentenceAdapterFactory(module, activityProvider);
  }

  public static FollowReadDetailsAdapter proxyProvideSentenceAdapter(
      FollowReadDetailsModule instance,
      FollowReadDetailsActivity activity) {
    // The null check turns a null adapter from the module into an immediate NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideSentenceAdapter(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
