/*
 * Produces a new OralPracticeListPresenterImpl on every get by pulling a view, an ApiService and a
 * Context from three providers. providePresenter asks each provider once and writes the two fields
 * through the static setters of OralPracticeListPresenterInjector. As a result, this class and the
 * injector assign the same fields the same way. create wraps the three providers in a new factory.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list;

import android.content.Context;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds OralPracticeListPresenterImpl with View as a constructor argument, then sets apiService
 * and context as fields.
 */
public final class OralPracticeListPresenterFactory implements Factory<OralPracticeListPresenterImpl> {
  private final Provider<OralPracticeListContract.View> viewProvider;

  /**
   * Supplies the ApiService that ends up in the presenter's apiService field.
   */
  private final Provider<ApiService> sourceProvider;

  private final Provider<Context> contextProvider;

  public OralPracticeListPresenterFactory(
      Provider<OralPracticeListContract.View> viewProvider,
      Provider<ApiService> sourceProvider, Provider<Context> contextProvider) {
    this.viewProvider = viewProvider;
    this.sourceProvider = sourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OralPracticeListPresenterImpl get() {
    return provide();
  }

  public OralPracticeListPresenterImpl provide() {
    return providePresenter(viewProvider, sourceProvider, contextProvider);
  }

  public static OralPracticeListPresenterImpl providePresenter(
      Provider<OralPracticeListContract.View> viewProvider,
      Provider<ApiService> sourceProvider, Provider<Context> contextProvider) {
    // View is the only constructor argument, so it is available before any field is set.
    OralPracticeListPresenterImpl instance = new OralPracticeListPresenterImpl(viewProvider.get());
    // Both fields are assigned only after the constructor returns, so the constructor cannot rely
    // on apiService or context.
    OralPracticeListPresenterInjector.setSource(instance, sourceProvider.get());
    OralPracticeListPresenterInjector.setContext(instance, contextProvider.get());
    // Nothing is cached: each provide call builds a separate presenter with both fields set.
    return instance;
  }

  public static OralPracticeListPresenterFactory create(
      Provider<OralPracticeListContract.View> viewProvider,
      Provider<ApiService> sourceProvider, Provider<Context> contextProvider) {
    return new OralPracticeListPresenterFactory(viewProvider, sourceProvider, contextProvider);
  }
}
