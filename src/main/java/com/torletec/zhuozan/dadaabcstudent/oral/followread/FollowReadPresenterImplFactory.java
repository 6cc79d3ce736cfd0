/*
 * Builds a new FollowReadPresenterImpl on each get() from three providers. The view goes only into
 * the constructor. The media player and ApiService are then written through
 * FollowReadPresenterImplMembersInjector's static setters. Nothing is cached, so each call
 * produces a distinct presenter with its own provider results.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowReadPresenterImplFactory implements Factory<FollowReadPresenterImpl> {
  private final Provider<FollowReadContract.View> viewProvider;

  private final Provider<IMediaPlayer> playerProvider;

  private final Provider<ApiService> commonProvider;

  public FollowReadPresenterImplFactory(
      Provider<FollowReadContract.View> viewProvider,
      Provider<IMediaPlayer> playerProvider,
      Provider<ApiService> commonProvider) {
    this.viewProvider = viewProvider;
    this.playerProvider = playerProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public FollowReadPresenterImpl get() {
    return provideInstance(viewProvider, playerProvider, commonProvider);
  }

  public static FollowReadPresenterImpl provideInstance(
      Provider<FollowReadContract.View> viewProvider,
      Provider<IMediaPlayer> playerProvider, Provider<ApiService> commonProvider) {
    // The view is fetched once and used only as a constructor argument. No setter for the view is
    // called afterwards.
    FollowReadPresenterImpl instance = newFollowReadPresenterImpl(viewProvider.get());
    // player and apiService are set after the constructor returns, so they are still unassigned
    // while the constructor runs.
    FollowReadPresenterImplMembersInjector.injectPlayer(instance, playerProvider.get());
    FollowReadPresenterImplMembersInjector.injectCommon(instance, commonProvider.get());
    return instance;
  }

  public static FollowReadPresenterImpl newFollowReadPresenterImpl(
      FollowReadContract.View view) {
    return new FollowReadPresenterImpl(view);
  }
}
