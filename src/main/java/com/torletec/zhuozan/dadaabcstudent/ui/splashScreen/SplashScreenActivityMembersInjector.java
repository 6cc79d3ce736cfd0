/*
 * A dagger members injector: create wraps a provider, and each injectMembers call takes one
 * presenter from it and writes it through the static injectPresenter.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.splashScreen;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the presenter into {@link SplashScreenActivity}.
 */
public final class SplashScreenActivityMembersInjector implements MembersInjector<SplashScreenActivity> {
  private final Provider<SplashScreenPresenter> presenterProvider;

  public SplashScreenActivityMembersInjector(Provider<SplashScreenPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SplashScreenActivity> create(Provider<SplashScreenPresenter> presenterProvider) {
    return new SplashScreenActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SplashScreenActivity instance) {
    // Every injection asks the provider anew, so whether two activities share a presenter depends
    // on the provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SplashScreenActivity instance, SplashScreenPresenter presenter) {
    // Writes the field directly, so presenter must be visible from this package.
    instance.presenter = presenter;
  }
}
