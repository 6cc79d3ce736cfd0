/*
 * Builds a new OralPracticeDetailPresenter on each get(). The View contract goes into its
 * constructor, and six more dependencies are then written into its fields through the static
 * setters of the presenter's members injector. The seven providers are kept from construction, and
 * each is asked for exactly one value per build. Nothing here caches the result, so two get()
 * calls return two different presenter objects.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import android.os.Handler;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.media.OralPracticeMediaManager;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateCnScoreDbHelper;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateScoreDbHelper;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateDbHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OralPracticeDetailPresenter_Factory implements Factory<OralPracticeDetailPresenter> {
  /**
   * Only this provider feeds the constructor. The other six feed fields after construction.
   */
  private final Provider<OralPracticeDetailContract.View> contractViewProvider;

  private final Provider<OralStateObservable> oralStateObservableProvider;

  private final Provider<OralPracticeMediaManager> mediaManagerProvider;

  private final Provider<EvaluateScoreDbHelper> evaluateScoreDbHelperProvider;

  private final Provider<EvaluateCnScoreDbHelper> evaluateCnScoreDbHelperProvider;

  private final Provider<EvaluateDbHelper> evaluateDbHelperProvider;

  private final Provider<Handler> handlerProvider;

  public OralPracticeDetailPresenter_Factory(
      Provider<OralPracticeDetailContract.View> contractViewProvider,
      Provider<OralStateObservable> oralStateObservableProvider,
      Provider<OralPracticeMediaManager> mediaManagerProvider,
      Provider<EvaluateScoreDbHelper> evaluateScoreDbHelperProvider,
      Provider<EvaluateCnScoreDbHelper> evaluateCnScoreDbHelperProvider,
      Provider<EvaluateDbHelper> evaluateDbHelperProvider, Provider<Handler> handlerProvider) {

    this.contractViewProvider = contractViewProvider;
    this.oralStateObservableProvider = oralStateObservableProvider;
    this.mediaManagerProvider = mediaManagerProvider;
    this.evaluateScoreDbHelperProvider = evaluateScoreDbHelperProvider;
    this.evaluateCnScoreDbHelperProvider = evaluateCnScoreDbHelperProvider;
    this.evaluateDbHelperProvider = evaluateDbHelperProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public OralPracticeDetailPresenter get() {
    // Delegates to the static builder with all seven providers, so the instance and static paths
    // build the presenter the same way.
    return createPresenter(
        contractViewProvider,
        oralStateObservableProvider,
        mediaManagerProvider,
        evaluateScoreDbHelperProvider,
        evaluateCnScoreDbHelperProvider,
        evaluateDbHelperProvider,
        handlerProvider);
  }

  /**
   * Static equivalent of the constructor: the providers are only stored, and none is asked for a
   * value until get().
   */
  public static OralPracticeDetailPresenter_Factory create(
      Provider<OralPracticeDetailContract.View> contractViewProvider,
      Provider<OralStateObservable> oralStateObservableProvider,
      Provider<OralPracticeMediaManager> mediaManagerProvider,
      Provider<EvaluateScoreDbHelper> evaluateScoreDbHelperProvider,
      Provider<EvaluateCnScoreDbHelper> evaluateCnScoreDbHelperProvider,
      Provider<EvaluateDbHelper> evaluateDbHelperProvider, Provider<Handler> handlerProvider) {
    return new OralPracticeDetailPresenter_Factory(
        contractViewProvider,
        oralStateObservableProvider,
        mediaManagerProvider,
        evaluateScoreDbHelperProvider,
        evaluateCnScoreDbHelperProvider,
        evaluateDbHelperProvider,
        handlerProvider);
  }

  public static OralPracticeDetailPresenter createPresenter(
      Provider<OralPracticeDetailContract.View> contractViewProvider,
      Provider<OralStateObservable> oralStateObservableProvider,
      Provider<OralPracticeMediaManager> mediaManagerProvider,
      Provider<EvaluateScoreDbHelper> evaluateScoreDbHelperProvider,
      Provider<EvaluateCnScoreDbHelper> evaluateCnScoreDbHelperProvider,
      Provider<EvaluateDbHelper> evaluateDbHelperProvider, Provider<Handler> handlerProvider) {
    // The view is resolved first and passed in. The setters below have not yet written their
    // fields while the constructor runs, so the constructor cannot rely on those six dependencies.
    OralPracticeDetailPresenter instance =
        new OralPracticeDetailPresenter(contractViewProvider.get());
    // Fields are filled in a fixed order: state observable, media manager, score helper, Cn score
    // helper, evaluate helper, handler. If any provider throws, the half-filled presenter is
    // dropped and the exception reaches the caller.
    OralPracticeDetailPresenter_MembersInjector.setOralStateObservable(instance, oralStateObservableProvider.get());
    OralPracticeDetailPresenter_MembersInjector.setMediaManager(instance, mediaManagerProvider.get());
    OralPracticeDetailPresenter_MembersInjector.setScoreDbHelper(instance, evaluateScoreDbHelperProvider.get());
    OralPracticeDetailPresenter_MembersInjector.setCnScoreDbHelper(instance, evaluateCnScoreDbHelperProvider.get());
    OralPracticeDetailPresenter_MembersInjector.setEvaluateDbHelper(instance, evaluateDbHelperProvider.get());
    OralPracticeDetailPresenter_MembersInjector.setHandler(instance, handlerProvider.get());
    // Returned only after all six fields have been assigned.
    return instance;
  }
}
