/*
 * Delivers the audiobook details Presenter contract by getting an AudioBookDetailsPresenterImpl
 * from a provider and passing it through AudioBookDetailsModule.providesPresenter, failing on
 * null. The fields are final, so the module and provider set at construction, directly or through
 * create, serve every get() call.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsContract;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DetailsPresenterFactory implements Factory<AudioBookDetailsContract.Presenter> {
  /**
   * Used on every get(). A null module passed to the constructor is not caught until get() calls
   * providesPresenter.
   */
  private final AudioBookDetailsModule module;

  private final Provider<AudioBookDetailsPresenterImpl> presenterProvider;

  public DetailsPresenterFactory(
      AudioBookDetailsModule module, Provider<AudioBookDetailsPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AudioBookDetailsContract.Presenter get() {
    return Preconditions.checkNotNull(
        module.providesPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AudioBookDetailsContract.Presenter provideInstance(
      AudioBookDetailsModule module, Provider<AudioBookDetailsPresenterImpl> presenterProvider) {
    return proxyProvidesPresenter(module, presenterProvider.get());
  }

  /**
   * Static equivalent of the constructor. It stores the arguments and does not resolve the
   * provider, so nothing is built until get() runs.
   */
  public static DetailsPresenterFactory create(
      AudioBookDetailsModule module, Provider<AudioBookDetailsPresenterImpl> presenterProvider) {
    return new DetailsPresenterFactory(module, presenterProvider);
  }

  public static AudioBookDetailsContract.Presenter proxyProvidesPresenter(
      AudioBookDetailsModule module, AudioBookDetailsPresenterImpl presenter) {
    return Preconditions.checkNotNull(
        module.providesPresenter(presenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
