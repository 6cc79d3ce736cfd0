/*
 * Builds a SplashScreenPresenter by handing the view from its provider to the constructor; create
 * wraps a provider in a factory, and newInstance builds one directly from a view already at hand.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.splashScreen;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Creates {@link SplashScreenPresenter} from the splash screen view.
 */
public final class SplashScreenPresenterFactory implements Factory<SplashScreenPresenter> {
  private final Provider<SplashScreenContract.View> viewProvider;

  public SplashScreenPresenterFactory(Provider<SplashScreenContract.View> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public SplashScreenPresenter get() {
    // Each call asks the provider again and makes a new presenter, so nothing is cached here.
    return newInstance(viewProvider.get());
  }

  public static SplashScreenPresenterFactory create(Provider<SplashScreenContract.View> viewProvider) {
    return new SplashScreenPresenterFactory(viewProvider);
  }

  public static SplashScreenPresenter newInstance(SplashScreenContract.View view) {
    return new SplashScreenPresenter(view);
  }
}
