/*
 * Fills the apiService and context fields of an existing OralPracticeListPresenterImpl from two
 * providers. injectMembers forwards to injectDependencies, which asks each provider once and
 * writes through the static setters. OralPracticeListPresenterFactory calls the same setters after
 * construction, so the field assignment for this presenter stays in one place.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list;

import android.content.Context;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OralPracticeListPresenterInjector implements MembersInjector<OralPracticeListPresenterImpl> {
  private Provider<ApiService> sourceProvider;

  private Provider<Context> contextProvider;

  public OralPracticeListPresenterInjector(
      Provider<ApiService> sourceProvider, Provider<Context> contextProvider) {
    this.sourceProvider = sourceProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<OralPracticeListPresenterImpl> create(
      Provider<ApiService> sourceProvider, Provider<Context> contextProvider) {
    return new OralPracticeListPresenterInjector(sourceProvider, contextProvider);
  }

  @Override
  public void injectMembers(OralPracticeListPresenterImpl instance) {
    injectDependencies(instance);
  }

  public void injectDependencies(OralPracticeListPresenterImpl instance) {
    // Source is set before context. Each setter writes only its own field, so the order does not
    // change the result, and a second injection overwrites both.
    setSource(instance, sourceProvider.get());
    setContext(instance, contextProvider.get());
  }

  public static void setSource(OralPracticeListPresenterImpl instance, ApiService source) {
    instance.apiService = source;
  }

  public static void setContext(OralPracticeListPresenterImpl instance, Context context) {
    instance.context = context;
  }
}
