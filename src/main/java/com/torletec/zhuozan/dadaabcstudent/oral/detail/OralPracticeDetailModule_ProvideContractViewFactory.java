/*
 * Produces the contract's View by taking the activity from its provider and passing it to the
 * module's providesView, rejecting a null result.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OralPracticeDetailModule_ProvideContractViewFactory implements Factory<OralPracticeDetailContract.View> {
  private final OralPracticeDetailModule module;

  private final Provider<OralPracticeDetailActivity> activityProvider;

  /**
   * Both arguments are kept as given, and the provider is not consulted until get().
   */
  public OralPracticeDetailModule_ProvideContractViewFactory(OralPracticeDetailModule module,
      Provider<OralPracticeDetailActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public OralPracticeDetailContract.View get() {
    return provideInstance(module, activityProvider);
  }

  /**
   * Static, so the same lookup runs without a factory instance. The activity is fetched once per
   * call.
   */
  public static OralPracticeDetailContract.View provideInstance(
      OralPracticeDetailModule module, Provider<OralPracticeDetailActivity> activityProvider) {
    return provideContractView(module, activityProvider.get());
  }

  public static OralPracticeDetailModule_ProvideContractViewFactory create(
      OralPracticeDetailModule module, Provider<OralPracticeDetailActivity> activityProvider) {
    return new OralPracticeDetailModule_ProvideContractViewFactory(module, activityProvider);
  }

  public static OralPracticeDetailContract.View provideContractView(
      OralPracticeDetailModule instance, OralPracticeDetailActivity activity) {
    // If providesView returns null, this throws a NullPointerException with this message, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(instance.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
