/*
 * Writes the player and ApiService fields of an already constructed FollowReadPresenterImpl.
 * FollowReadPresenterImplFactory calls these same static setters after construction. This injector
 * does not touch the view, which only the constructor receives.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FollowReadPresenterImplMembersInjector implements MembersInjector<FollowReadPresenterImpl> {
  private final Provider<IMediaPlayer> playerProvider;

  private final Provider<ApiService> commonProvider;

  public FollowReadPresenterImplMembersInjector(Provider<IMediaPlayer> playerProvider,
      Provider<ApiService> commonProvider) {
    this.playerProvider = playerProvider;
    this.commonProvider = commonProvider;
  }

  @Override
  public void injectMembers(FollowReadPresenterImpl instance) {
    // The player is set before apiService. If playerProvider throws, apiService keeps its earlier
    // value.
    injectPlayer(instance, playerProvider.get());
    injectCommon(instance, commonProvider.get());}

  public static void injectPlayer(FollowReadPresenterImpl instance, IMediaPlayer player) {
    instance.player = player;}

  public static void injectCommon(FollowReadPresenterImpl instance, ApiService common) {
    instance.apiService = common;}
}
