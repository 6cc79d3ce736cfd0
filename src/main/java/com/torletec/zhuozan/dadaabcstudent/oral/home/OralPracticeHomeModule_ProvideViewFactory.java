/*
 * Dagger factory that hands out the home contract view. get() resolves the activity, and the
 * static provideView passes it to the module's providesOralPracticeHomeView. A null from the
 * module ends in a NullPointerException with the message below. Nothing is stored between calls,
 * so every get() asks the module again.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Hands the activity out as the home contract view through the module's
 * providesOralPracticeHomeView.
 */
public final class OralPracticeHomeModule_ProvideViewFactory implements Factory<OralPracticeHomeContract.View> {
  /**
   * The module that maps the activity to the view; used on every get().
   */
  private final OralPracticeHomeModule module;

  private final Provider<OralPracticeHomeActivity> activityProvider;

  public OralPracticeHomeModule_ProvideViewFactory(OralPracticeHomeModule module,
      Provider<OralPracticeHomeActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public OralPracticeHomeContract.View get() {
    return provideView(module, activityProvider.get());
  }

  public static OralPracticeHomeModule_ProvideViewFactory create(OralPracticeHomeModule module,
      Provider<OralPracticeHomeActivity> activityProvider) {
    return new OralPracticeHomeModule_ProvideViewFactory(module, activityProvider);
  }

  public static OralPracticeHomeContract.View provideView(OralPracticeHomeModule instance,
      OralPracticeHomeActivity activity) {
    return Preconditions.checkNotNull(instance.providesOralPracticeHomeView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
