/*
 * Resolves FollowReadContract.View by passing a FollowReadActivity from activityProvider to
 * FollowReadModule.providesView. The activity is fetched and the module consulted on every get(),
 * with no caching, and a null view is turned into an exception.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FollowReadViewFactory implements Factory<FollowReadContract.View> {
  private final FollowReadModule module;

  private final Provider<FollowReadActivity> activityProvider;

  public FollowReadViewFactory(FollowReadModule module,
      Provider<FollowReadActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FollowReadContract.View get() {
    return provideInstance(module, activityProvider);
  }

  public static FollowReadContract.View provideInstance(FollowReadModule module,
      Provider<FollowReadActivity> activityProvider) {
    return proxyProvideView(module, activityProvider.get());
  }

  public static FollowReadContract.View proxyProvideView(FollowReadModule instance,
      FollowReadActivity activity) {
    // checkNotNull throws a NullPointerException with this message when providesView returns null.
    return Preconditions.checkNotNull(
        instance.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
