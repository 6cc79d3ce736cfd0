/*
 * Produces presenters for injection. Each get call makes a new presenter from the current view,
 * then sets its four remaining fields through the members injector's static methods. The
 * constructor only keeps the providers, and nothing is created until get runs. Each get pulls
 * fresh values from every provider, so whether those values are shared depends on how the
 * providers are scoped.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework;

import android.os.Handler;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.media.HomeworkOralMediaManager;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateAfterClassWorkDbHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the presenter with its view, then fills the state observable, media manager, score table
 * and handler fields.
 */
public final class HomeworkPresenterFactory implements Factory<HomeworkPresenter> {
  private final Provider<HomeworkContract.View> viewProvider;

  private final Provider<OralStateObservable> oralStateObservableProvider;

  private final Provider<HomeworkOralMediaManager> mediaManagerProvider;

  private final Provider<EvaluateAfterClassWorkDbHelper> scoreDbHelperProvider;

  private final Provider<Handler> handlerProvider;

  public HomeworkPresenterFactory(Provider<HomeworkContract.View> viewProvider,
      Provider<OralStateObservable> oralStateObservableProvider,
      Provider<HomeworkOralMediaManager> mediaManagerProvider,
      Provider<EvaluateAfterClassWorkDbHelper> scoreDbHelperProvider,
      Provider<Handler> handlerProvider) {
    this.viewProvider = viewProvider;
    this.oralStateObservableProvider = oralStateObservableProvider;
    this.mediaManagerProvider = mediaManagerProvider;
    this.scoreDbHelperProvider = scoreDbHelperProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public HomeworkPresenter get() {
    // The view goes through the constructor, so the presenter has it from the start. The other
    // four values arrive only afterwards, so the presenter's constructor cannot rely on them.
    HomeworkPresenter instance = newInstance(viewProvider.get());
    HomeworkPresenterMembersInjector.injectOralStateObservable(instance, oralStateObservableProvider.get());
    HomeworkPresenterMembersInjector.injectMediaManager(instance, mediaManagerProvider.get());
    HomeworkPresenterMembersInjector.injectScoreDbHelper(instance, scoreDbHelperProvider.get());
    HomeworkPresenterMembersInjector.injectHandler(instance, handlerProvider.get());
    return instance;
  }

  public static HomeworkPresenterFactory create(Provider<HomeworkContract.View> viewProvider,
      Provider<OralStateObservable> oralStateObservableProvider,
      Provider<HomeworkOralMediaManager> mediaManagerProvider,
      Provider<EvaluateAfterClassWorkDbHelper> scoreDbHelperProvider,
      Provider<Handler> handlerProvider) {
    return new HomeworkPresenterFactory(viewProvider, oralStateObservableProvider,
        mediaManagerProvider, scoreDbHelperProvider, handlerProvider);
  }

  /**
   * Builds only the constructor part and leaves the injected fields unset.
   */
  public static HomeworkPresenter newInstance(HomeworkContract.View view) {
    return new HomeworkPresenter(view);
  }
}
