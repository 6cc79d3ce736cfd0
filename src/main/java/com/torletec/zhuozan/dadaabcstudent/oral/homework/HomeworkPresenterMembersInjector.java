/*
 * Sets the presenter's four injected fields: the state observable, the media manager, the score
 * table helper and the main handler. injectMembers draws one value from each provider per call.
 * The static methods each set a single field and are what the presenter factory calls after
 * construction. Field names differ from the value names, so mediaManager lands in
 * oralPracticeMediaManager, scoreDbHelper in evaluateScoreDbHelper and handler in mainHandler.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework;

import android.os.Handler;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.media.HomeworkOralMediaManager;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateAfterClassWorkDbHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeworkPresenterMembersInjector implements MembersInjector<HomeworkPresenter> {
  private final Provider<OralStateObservable> oralStateObservableProvider;

  private final Provider<HomeworkOralMediaManager> mediaManagerProvider;

  private final Provider<EvaluateAfterClassWorkDbHelper> scoreDbHelperProvider;

  private final Provider<Handler> handlerProvider;

  public HomeworkPresenterMembersInjector(Provider<OralStateObservable> oralStateObservableProvider,
      Provider<HomeworkOralMediaManager> mediaManagerProvider,
      Provider<EvaluateAfterClassWorkDbHelper> scoreDbHelperProvider,
      Provider<Handler> handlerProvider) {
    this.oralStateObservableProvider = oralStateObservableProvider;
    this.mediaManagerProvider = mediaManagerProvider;
    this.scoreDbHelperProvider = scoreDbHelperProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public void injectMembers(HomeworkPresenter instance) {
    injectOralStateObservable(instance, oralStateObservableProvider.get());
    injectMediaManager(instance, mediaManagerProvider.get());
    injectScoreDbHelper(instance, scoreDbHelperProvider.get());
    injectHandler(instance, handlerProvider.get());
  }

  public static void injectOralStateObservable(HomeworkPresenter instance,
      OralStateObservable oralStateObservable) {
    instance.oralStateObservable = oralStateObservable;
  }

  public static void injectMediaManager(HomeworkPresenter instance,
      HomeworkOralMediaManager mediaManager) {
    instance.oralPracticeMediaManager = mediaManager;
  }

  public static void injectScoreDbHelper(HomeworkPresenter instance,
      EvaluateAfterClassWorkDbHelper scoreDbHelper) {
    instance.evaluateScoreDbHelper = scoreDbHelper;
  }

  public static void injectHandler(HomeworkPresenter instance, Handler handler) {
    instance.mainHandler = handler;
  }
}
