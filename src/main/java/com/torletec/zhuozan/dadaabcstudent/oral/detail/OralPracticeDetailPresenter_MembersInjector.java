/*
 * Fills the six field dependencies of an OralPracticeDetailPresenter that has already been built.
 * injectMembers forwards to injectFields, which draws one value from each provider and stores it
 * through a static setter. The presenter factory also calls these static setters directly, right
 * after constructing the presenter, and fills the same six fields in the same order. This means a
 * presenter from either path ends up with the same fields assigned.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import android.os.Handler;

import com.torletec.zhuozan.dadaabcstudent.oral.detail.media.OralPracticeMediaManager;
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateCnScoreDbHelper;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateScoreDbHelper;
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateDbHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes six dependencies into the presenter's fields. The provider fields are assigned by the
 * constructor that takes them, so injectFields needs that constructor to be used.
 */
public final class OralPracticeDetailPresenter_MembersInjector implements MembersInjector<OralPracticeDetailPresenter> {
  /**
   * Not final, but written only in the constructor. Each injectFields call asks each of these
   * providers for a value again.
   */
  private Provider<OralStateObservable> oralStateObservableProvider;

  private Provider<OralPracticeMediaManager> mediaManagerProvider;

  private Provider<EvaluateScoreDbHelper> evaluateScoreDbHelperProvider;

  private Provider<EvaluateCnScoreDbHelper> evaluateCnScoreDbHelperProvider;

  private Provider<EvaluateDbHelper> evaluateDbHelperProvider;

  private Provider<Handler> handlerProvider;

  public OralPracticeDetailPresenter_MembersInjector(
      Provider<OralStateObservable> oralStateObservableProvider,
      Provider<OralPracticeMediaManager> mediaManagerProvider,
      Provider<EvaluateScoreDbHelper> evaluateScoreDbHelperProvider,
      Provider<EvaluateCnScoreDbHelper> evaluateCnScoreDbHelperProvider,
      Provider<EvaluateDbHelper> evaluateDbHelperProvider,
      Provider<Handler> handlerProvider) {
    this.oralStateObservableProvider = oralStateObservableProvider;
    this.mediaManagerProvider = mediaManagerProvider;
    this.evaluateScoreDbHelperProvider = evaluateScoreDbHelperProvider;
    this.evaluateCnScoreDbHelperProvider = evaluateCnScoreDbHelperProvider;
    this.evaluateDbHelperProvider = evaluateDbHelperProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public void injectMembers(OralPracticeDetailPresenter instance) {
    injectFields(instance);
  }

  /**
   * The order is state observable, media manager, score helper, Cn score helper, evaluate helper,
   * handler. A provider that throws leaves the earlier fields set and the later ones as they were.
   */
  public void injectFields(OralPracticeDetailPresenter instance) {
    setOralStateObservable(instance, oralStateObservableProvider.get());
    setMediaManager(instance, mediaManagerProvider.get());
    setScoreDbHelper(instance, evaluateScoreDbHelperProvider.get());
    setCnScoreDbHelper(instance, evaluateCnScoreDbHelperProvider.get());
    setEvaluateDbHelper(instance, evaluateDbHelperProvider.get());
    setHandler(instance, handlerProvider.get());
  }

  /**
   * Each setter writes one field directly and checks nothing, so a null from a provider is stored
   * as null.
   */
  public static void setOralStateObservable(OralPracticeDetailPresenter instance,
      OralStateObservable oralStateObservable) {
    instance.oralStateObservable = oralStateObservable;
  }

  public static void setMediaManager(OralPracticeDetailPresenter instance,
      OralPracticeMediaManager oralPracticeMediaManager) {
    instance.oralPracticeMediaManager = oralPracticeMediaManager;
  }

  public static void setScoreDbHelper(OralPracticeDetailPresenter instance,
      EvaluateScoreDbHelper evaluateScoreDbHelper) {
    instance.evaluateScoreDbHelper = evaluateScoreDbHelper;
  }

  public static void setCnScoreDbHelper(OralPracticeDetailPresenter instance,
      EvaluateCnScoreDbHelper evaluateCnScoreDbHelper) {
    instance.evaluateCnScoreDbHelper = evaluateCnScoreDbHelper;
  }

  public static void setEvaluateDbHelper(OralPracticeDetailPresenter instance,
      EvaluateDbHelper evaluateDbHelper) {
    instance.evaluateDbHelper = evaluateDbHelper;
  }

  /**
   * The value lands in the field mainHandler, so renaming that field requires changing this line
   * too.
   */
  public static void setHandler(OralPracticeDetailPresenter instance, Handler handler) {
    instance.mainHandler = handler;
  }
}
