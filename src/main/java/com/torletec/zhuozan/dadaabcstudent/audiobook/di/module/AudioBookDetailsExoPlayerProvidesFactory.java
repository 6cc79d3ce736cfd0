/*
 * Supplies an IMediaPlayer2 for an AudioBookDetailsActivity. get() and the instance provide() pass
 * the stored module and activity provider down a chain of static provide overloads. The last
 * overload calls module.providesMediaPlayer with the resolved activity and rejects a null result.
 * create() is a static shortcut for the constructor.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AudioBookDetailsExoPlayerProvidesFactory
    implements Factory {
  private final AudioBookDetailsModule module;

  private final Provider<AudioBookDetailsActivity> activityProvider;

  @Override
  public Object get() {
    // Nothing is cached, so each get() asks the module for a media player again.
    return provide();
  }

  public AudioBookDetailsExoPlayerProvidesFactory(
      AudioBookDetailsModule module, Provider<AudioBookDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  public IMediaPlayer2 provide() {
    return provide(module, activityProvider);
  }

  public static IMediaPlayer2 provide(
      AudioBookDetailsModule module, Provider<AudioBookDetailsActivity> activityProvider) {
    // Resolves the activity once per call, then hands it to the overload that takes the activity
    // directly.
    return provide(module, activityProvider.get());
  }

  public static AudioBookDetailsExoPlayerProvidesFactory create(
      AudioBookDetailsModule module, Provider<AudioBookDetailsActivity> activityProvider) {
    return new AudioBookDetailsExoPlayerProvidesFactory(module, activityProvider);
  }

  public static IMediaPlayer2 provide(
      AudioBookDetailsModule module, AudioBookDetailsActivity activity) {
    // Preconditions.checkNotNull throws NullPointerException with this message when
    // providesMediaPlayer returns null, so a null player never reaches the caller.
    return Preconditions.checkNotNull(
        module.providesMediaPlayer(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
