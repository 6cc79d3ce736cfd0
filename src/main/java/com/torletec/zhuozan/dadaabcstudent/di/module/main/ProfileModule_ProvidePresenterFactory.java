/*
 * Resolves ProfileContract.Presenter by taking a ProfilePresenter from presenterProvider on each
 * get and running it through the module's providesPresenter. The requester gets that method's
 * result, not necessarily the same object. Static create and providePresenter work without a
 * factory instance, and a null result fails with a NullPointerException.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main;

import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileContract;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfilePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the presenter binding of ProfileModule.
 */
public final class ProfileModule_ProvidePresenterFactory implements Factory<ProfileContract.Presenter> {
  private final ProfileModule module;

  private final Provider<ProfilePresenter> presenterProvider;

  public ProfileModule_ProvidePresenterFactory(ProfileModule module, Provider<ProfilePresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ProfileContract.Presenter get() {
    return providePresenter(module, presenterProvider.get());
  }

  public static ProfileModule_ProvidePresenterFactory create(ProfileModule module, Provider<ProfilePresenter> presenterProvider) {
    return new ProfileModule_ProvidePresenterFactory(module, presenterProvider);
  }

  public static ProfileContract.Presenter providePresenter(ProfileModule instance, ProfilePresenter presenter) {
    return Preconditions.checkNotNull(instance.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
