package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the ActivityHelper through the module's providePlayer method. The presenter both
 * receives this helper in its constructor and has it injected again as a field.
 */
public final class DetailsModule_ProvidePlayerFactory implements Factory<ActivityHelper> {
  private final FollowReadDetailsModule module;

  private final Provider<FollowReadDetailsActivity> activityProvider;

  public DetailsModule_ProvidePlayerFactory(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public ActivityHelper get() {
    return providePlayer(module, activityProvider);
  }

  public static ActivityHelper providePlayer(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    // The activity is resolved when the helper is requested, not when the factory is created.
    return proxyProvidePlayer(module, activityProvider.get());
  }

  public static DetailsModule_ProvidePlayerFactory create(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    return new DetailsModule_ProvidePlayerFactory(module, activityProvider);
  }

  public static ActivityHelper proxyProvidePlayer(
      FollowReadDetailsModule instance, FollowReadDetailsActivity activity) {
    // A null ActivityHelper is rejected here, so the presenter constructor never receives null
    // from this path.
    return Preconditions.checkNotNull(
        instance.providePlayer(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
