/*
 * Exposes the module's provideVideoPlayer as a Dagger Factory of IMediaPlayer. get() passes the
 * stored module and activity provider to the static provideVideoPlayer, which resolves the
 * activity and calls proxyProvideVideoPlayer. That method calls the module and null-checks the
 * player. Because the builder methods are static, a player can also be built from a module and an
 * activity without any factory instance.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the IMediaPlayer that the presenter receives as its player field. The player is built
 * from the resolved activity.
 */
public final class FollowReadDetailsModule_ProvideVideoPlayerFactory implements Factory<IMediaPlayer> {
  /**
   * Kept for the factory's whole life; every player comes from this one module instance.
   */
  private final FollowReadDetailsModule module;

  private final Provider<FollowReadDetailsActivity> activityProvider;

  public FollowReadDetailsModule_ProvideVideoPlayerFactory(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public IMediaPlayer get() {
    return provideVideoPlayer(module, activityProvider);
  }

  public static IMediaPlayer provideVideoPlayer(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    // Each call to get() asks the module for a player unless the binding is scoped. Repeated
    // injection may therefore create more than one player.
    return proxyProvideVideoPlayer(module, activityProvider.get());
  }

  /**
   * Only stores its arguments, so creating the factory neither resolves an activity nor builds a
   * player.
   */
  public static FollowReadDetailsModule_ProvideVideoPlayerFactory create(
      FollowReadDetailsModule module, Provider<FollowReadDetailsActivity> activityProvider) {
    return new FollowReadDetailsModule_ProvideVideoPlayerFactory(module, activityProvider);
  }

  public static IMediaPlayer proxyProvideVideoPlayer(
      FollowReadDetailsModule instance, FollowReadDetailsActivity activity) {
    // The module must return a player. A null result throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideVideoPlayer(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
