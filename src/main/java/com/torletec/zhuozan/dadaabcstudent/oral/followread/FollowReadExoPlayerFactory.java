/*
 * Supplies the IMediaPlayer used by follow-read screens by calling
 * FollowReadModule.providesMediaPlayer on each get(), with no caching. create builds a factory
 * around a module, and the static proxy adds a null check.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread;

import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FollowReadExoPlayerFactory implements Factory<IMediaPlayer> {
  private final FollowReadModule module;

  public FollowReadExoPlayerFactory(FollowReadModule module) {
    this.module = module;
  }

  @Override
  public IMediaPlayer get() {
    return provideInstance(module);
  }

  public static IMediaPlayer provideInstance(FollowReadModule module) {
    return proxyProvideExoPlayer(module);
  }

  /**
   * Returns a new factory wrapping the given module; the module is the only state the factory
   * holds.
   */
  public static FollowReadExoPlayerFactory create(FollowReadModule module) {
    return new FollowReadExoPlayerFactory(module);
  }

  public static IMediaPlayer proxyProvideExoPlayer(FollowReadModule instance) {
    // A null player from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providesMediaPlayer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
