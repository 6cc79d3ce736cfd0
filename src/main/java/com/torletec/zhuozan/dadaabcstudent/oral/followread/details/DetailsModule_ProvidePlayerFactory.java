package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the FollowReadDetailsContract.View through the module's providePlayer method. The presenter both
 * receives this helper in its constructor and has it injected again as a field.
 */
public final class DetailsModule_ProvidePlayerFactory implements Factory<FollowReadDetailsContract.View> {
  private final FollowReadDetailsModule module;

  private final Provider<FollowReadDetailsActivity> activityProvider;

  public DetailsModule_ProvidePlayerFactory(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FollowReadDetailsContract.View get() {
    return providePlayer(module, activityProvider);
  }

  public static FollowReadDetailsContract.View providePlayer(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    // The activity is resolved when the helper is requested, not when the factory is created.
    return proxyProvidePlayer(module, activityProvider.get());
  }

  public static DetailsModule_ProvidePlayerFactory create(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    return new DetailsModule_ProvidePlayerFactory(module, activityProvider);
  }

  public static FollowReadDetailsContract.View proxyProvidePlayer(
      FollowReadDetailsModule instance, FollowReadDetailsActivity activity) {
    // A null FollowReadDetailsContract.View is rejected here, so the presenter constructor never receives null
    // from this path.
    return Preconditions.checkNotNull(
        instance.providePlayer(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
