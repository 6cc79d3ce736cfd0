/*
 * Dagger factory that exposes the module's provideView as the FollowReadDetailsContract.View
 * binding. get() passes the stored module and activity provider to provideView, which resolves the
 * activity and calls proxyProvideView. There the module maps the activity to a view, and a null
 * result throws. The factory stores no view, so each get() asks the module again, and whether the
 * same view comes back is up to the module.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the FollowReadDetailsContract.View through the module's provideView method. The presenter both
 * receives this view in its constructor and has it injected again as a field.
 */
public final class FollowReadDetailsModule_ProvideViewFactory implements Factory<FollowReadDetailsContract.View> {
  /**
   * The module whose provideView maps the activity to the view; shared by every get().
   */
  private final FollowReadDetailsModule module;

  private final Provider<FollowReadDetailsActivity> activityProvider;

  public FollowReadDetailsModule_ProvideViewFactory(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FollowReadDetailsContract.View get() {
    return provideView(module, activityProvider);
  }

  public static FollowReadDetailsContract.View provideView(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    // The activity is resolved when the view is requested, not when the factory is created.
    return proxyProvideView(module, activityProvider.get());
  }

  /**
   * Wiring entry point; it only stores the module and the provider.
   */
  public static FollowReadDetailsModule_ProvideViewFactory create(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    return new FollowReadDetailsModule_ProvideViewFactory(module, activityProvider);
  }

  public static FollowReadDetailsContract.View proxyProvideView(
      FollowReadDetailsModule instance, FollowReadDetailsActivity activity) {
    // A null FollowReadDetailsContract.View is rejected here, so the presenter constructor never receives null
    // from this path.
    return Preconditions.checkNotNull(
        instance.provideView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
