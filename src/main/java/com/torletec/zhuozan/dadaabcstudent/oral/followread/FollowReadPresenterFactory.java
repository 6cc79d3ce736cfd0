/*
 * Exposes a FollowReadPresenterImpl under the FollowReadContract.Presenter interface. Each get()
 * draws a fresh impl from implProvider and passes it through FollowReadModule.providesPresenter.
 * The module's return value is what callers see, and a null from the module is rejected.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FollowReadPresenterFactory implements Factory<FollowReadContract.Presenter> {
  private final FollowReadModule module;

  private final Provider<FollowReadPresenterImpl> implProvider;

  public FollowReadPresenterFactory(FollowReadModule module,
      Provider<FollowReadPresenterImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public FollowReadContract.Presenter get() {
    return provideInstance(module, implProvider);
  }

  public static FollowReadContract.Presenter provideInstance(FollowReadModule module,
      Provider<FollowReadPresenterImpl> implProvider) {
    // The impl is obtained before the module is called. Any failure while building the impl
    // surfaces here, before providesPresenter runs.
    return proxyProvidePresenter(module, implProvider.get());
  }

  public static FollowReadContract.Presenter proxyProvidePresenter(
      FollowReadModule instance, FollowReadPresenterImpl impl) {
    // If providesPresenter returns null, this throws a NullPointerException with the message
    // instead of returning null.
    return Preconditions.checkNotNull(
        instance.providesPresenter(impl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
