/*
 * Fills eight fields of an already constructed FollowReadDetailsPresenter from providers. The
 * constructor stores the providers; injectMembers takes one value from each and passes it to a
 * static setter, in the order view, API service, player, countdown timer, evaluate recorder, file
 * system manager, handler, property preference. FollowReadDetailsPresenter_Factory.provideInstance
 * calls the same setters in the same order after construction, so adding a field means updating
 * this class and that factory together.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import android.os.Handler;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.FollowReadEvaluateRecorder;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.LimitCountDownTimer;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FollowReadDetailsPresenter_MembersInjector
    implements MembersInjector<FollowReadDetailsPresenter> {
  /**
   * Each provider is read once per injectMembers call, so unscoped bindings give every presenter
   * fresh objects.
   */
  private final Provider<FollowReadDetailsContract.View> viewProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IMediaPlayer> playerProvider;

  private final Provider<LimitCountDownTimer> limitCountDownTimerProvider;

  private final Provider<FollowReadEvaluateRecorder> evaluateRecorderProvider;

  private final Provider<IFileSystemManager> fileSystemManagerProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<PropertyPreference> propertyPreferenceProvider;

  public FollowReadDetailsPresenter_MembersInjector(
      Provider<FollowReadDetailsContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<IMediaPlayer> playerProvider,
      Provider<LimitCountDownTimer> limitCountDownTimerProvider,
      Provider<FollowReadEvaluateRecorder> evaluateRecorderProvider,
      Provider<IFileSystemManager> fileSystemManagerProvider,
      Provider<Handler> handlerProvider,
      Provider<PropertyPreference> propertyPreferenceProvider) {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.playerProvider = playerProvider;
    this.limitCountDownTimerProvider = limitCountDownTimerProvider;
    this.evaluateRecorderProvider = evaluateRecorderProvider;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
    this.handlerProvider = handlerProvider;
    this.propertyPreferenceProvider = propertyPreferenceProvider;
  }

  /**
   * Works on an instance that already exists and creates nothing; calling it again replaces all
   * eight fields with new provider results.
   */
  @Override
  public void injectMembers(FollowReadDetailsPresenter instance) {
    injectView(instance, viewProvider.get());
    injectApiService(instance, apiServiceProvider.get());
    injectPlayer(instance, playerProvider.get());
    injectLimitCountDownTimer(instance, limitCountDownTimerProvider.get());
    injectEvaluateRecorder(instance, evaluateRecorderProvider.get());
    injectFileSystemManager(instance, fileSystemManagerProvider.get());
    injectHandler(instance, handlerProvider.get());
    injectPropertyPreference(instance, propertyPreferenceProvider.get());
  }

  /**
   * When reached from FollowReadDetailsPresenter_Factory.provideInstance, this writes the view
   * field after the constructor has already run with its own view argument.
   */
  public static void injectView(
      FollowReadDetailsPresenter instance, FollowReadDetailsContract.View view) {
    instance.view = view;
  }

  public static void injectApiService(
      FollowReadDetailsPresenter instance, ApiService apiService) {
    instance.apiService = apiService;
  }

  /**
   * Like every setter here, a direct field write with no null check, so the target field must be
   * non-private and in this package.
   */
  public static void injectPlayer(FollowReadDetailsPresenter instance, IMediaPlayer player) {
    instance.player = player;
  }

  public static void injectLimitCountDownTimer(
      FollowReadDetailsPresenter instance, LimitCountDownTimer limitCountDownTimer) {
    instance.limitCountDownTimer = limitCountDownTimer;
  }

  public static void injectEvaluateRecorder(
      FollowReadDetailsPresenter instance, FollowReadEvaluateRecorder evaluateRecorder) {
    instance.evaluateRecorder = evaluateRecorder;
  }

  public static void injectFileSystemManager(
      FollowReadDetailsPresenter instance, IFileSystemManager fileSystemManager) {
    instance.fileSystemManager = fileSystemManager;
  }

  public static void injectHandler(FollowReadDetailsPresenter instance, Handler handler) {
    instance.handler = handler;
  }

  public static void injectPropertyPreference(
      FollowReadDetailsPresenter instance, PropertyPreference propertyPreference) {
    // Last in the injection order, so it is the final field set before provideInstance returns the
    // presenter.
    instance.propertyPreference = propertyPreference;
  }
}
