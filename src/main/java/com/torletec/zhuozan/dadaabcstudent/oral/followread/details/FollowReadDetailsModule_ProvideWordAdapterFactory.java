/*
 * Dagger factory that turns the module's provideWordAdapter into a Provider of
 * FollowReadSideListAdapter. get() passes the stored module and activity provider to
 * provideWordAdapter, which resolves the activity and calls proxyProvideWordAdapter. That method
 * asks the module for the adapter and throws if it gets null. The constructor and create() only
 * keep references, so the module and the activity are first used when get() is called.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.adapter.FollowReadSideListAdapter;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the FollowReadSideListAdapter that the activity stores as drawerListAdapter. It is
 * built from the activity that activityProvider resolves.
 */
public final class FollowReadDetailsModule_ProvideWordAdapterFactory
    implements Factory<FollowReadSideListAdapter> {
  /**
   * The module that builds each adapter; the same instance serves every get().
   */
  private final FollowReadDetailsModule module;

  private final Provider<FollowReadDetailsActivity> activityProvider;

  public FollowReadDetailsModule_ProvideWordAdapterFactory(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FollowReadSideListAdapter get() {
    return provideWordAdapter(module, activityProvider);
  }

  public static FollowReadSideListAdapter provideWordAdapter(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    // The activity is obtained on each call, so an unscoped binding creates a new adapter for
    // every injection.
    return proxyProvideWordAdapter(module, activityProvider.get());
  }

  /**
   * Used by a component to obtain the factory; it builds no adapter and resolves no activity.
   */
  public static FollowReadDetailsModule_ProvideWordAdapterFactory create(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    return new FollowReadDetailsModule_ProvideWordAdapterFactory(module, activityProvider);
  }

  public static FollowReadSideListAdapter proxyProvideWordAdapter(
      FollowReadDetailsModule instance,
      FollowReadDetailsActivity activity) {
    // A null adapter from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideWordAdapter(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
