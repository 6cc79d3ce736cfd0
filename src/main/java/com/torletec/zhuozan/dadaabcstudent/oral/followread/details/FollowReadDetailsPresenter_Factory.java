/*
 * Creates FollowReadDetailsPresenter instances. get() hands the eight stored providers to
 * provideInstance, which calls the presenter constructor and then writes the remaining fields
 * through the static setters of FollowReadDetailsPresenter_MembersInjector, so field assignment is
 * kept in that one class. newFollowReadDetailsPresenter performs only the constructor step.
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

import dagger.internal.Factory;

/**
 * Builds FollowReadDetailsPresenter in two steps: constructor injection with a FollowReadDetailsContract.View,
 * then field injection of eight dependencies.
 */
public final class FollowReadDetailsPresenter_Factory
    implements Factory<FollowReadDetailsPresenter> {
  /**
   * The same eight providers, in the same order, that FollowReadDetailsPresenter_MembersInjector
   * takes; viewProvider is read twice for each presenter built.
   */
  private final Provider<FollowReadDetailsContract.View> viewProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<IMediaPlayer> playerProvider;

  private final Provider<LimitCountDownTimer> limitCountDownTimerProvider;

  private final Provider<FollowReadEvaluateRecorder> evaluateRecorderProvider;

  private final Provider<IFileSystemManager> fileSystemManagerProvider;

  private final Provider<Handler> handlerProvider;

  private final Provider<PropertyPreference> propertyPreferenceProvider;

  public FollowReadDetailsPresenter_Factory(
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
   * No instance is kept in this class, so every call constructs and injects a new presenter.
   */
  @Override
  public FollowReadDetailsPresenter get() {
    return provideInstance(
        viewProvider,
        apiServiceProvider,
        playerProvider,
        limitCountDownTimerProvider,
        evaluateRecorderProvider,
        fileSystemManagerProvider,
        handlerProvider,
        propertyPreferenceProvider);
  }

  /**
   * Static, so code that already holds the providers can build a presenter without creating a
   * factory object.
   */
  public static FollowReadDetailsPresenter provideInstance(
      Provider<FollowReadDetailsContract.View> viewProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<IMediaPlayer> playerProvider,
      Provider<LimitCountDownTimer> limitCountDownTimerProvider,
      Provider<FollowReadEvaluateRecorder> evaluateRecorderProvider,
      Provider<IFileSystemManager> fileSystemManagerProvider,
      Provider<Handler> handlerProvider,
      Provider<PropertyPreference> propertyPreferenceProvider) {
    // The FollowReadDetailsContract.View provider is called here and again for field injection. Unless that
    // binding is scoped, the constructor and the view field may hold different
    // instances.
    FollowReadDetailsPresenter instance =
        new FollowReadDetailsPresenter(viewProvider.get());
    // Field injection starts only after the constructor returns, so none of these eight fields can
    // be relied on inside the presenter's constructor.
    FollowReadDetailsPresenter_MembersInjector.injectView(
        instance, viewProvider.get());
    FollowReadDetailsPresenter_MembersInjector.injectApiService(
        instance, apiServiceProvider.get());
    FollowReadDetailsPresenter_MembersInjector.injectPlayer(instance, playerProvider.get());
    FollowReadDetailsPresenter_MembersInjector.injectLimitCountDownTimer(
        instance, limitCountDownTimerProvider.get());
    FollowReadDetailsPresenter_MembersInjector.injectEvaluateRecorder(
        instance, evaluateRecorderProvider.get());
    FollowReadDetailsPresenter_MembersInjector.injectFileSystemManager(
        instance, fileSystemManagerProvider.get());
    FollowReadDetailsPresenter_MembersInjector.injectHandler(instance, handlerProvider.get());
    FollowReadDetailsPresenter_MembersInjector.injectPropertyPreference(
        instance, propertyPreferenceProvider.get());
    // If any provider throws, the exception propagates and the partly injected presenter is never
    // returned.
    return instance;
  }

  /**
   * Skips field injection entirely, so the eight fields hold whatever the constructor leaves in
   * them until someone sets them.
   */
  public static FollowReadDetailsPresenter newFollowReadDetailsPresenter(
      FollowReadDetailsContract.View view) {
    return new FollowReadDetailsPresenter(view);
  }
}
