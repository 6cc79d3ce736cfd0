/*
 * Resolves ProfileContract.View from the ProfileFragment that fragmentProvider yields, passed
 * through the module's providesView on every get. The static helpers build the factory or run the
 * provision directly. A null result from the module fails with a NullPointerException instead of
 * reaching the requester.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main;

import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileContract;
import com.torletec.zhuozan.dadaabcstudent.main.profile.ProfileFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the view binding of ProfileModule.
 */
public final class ProfileModule_ProvideViewFactory implements Factory<ProfileContract.View> {
  private final ProfileModule module;

  private final Provider<ProfileFragment> fragmentProvider;

  public ProfileModule_ProvideViewFactory(ProfileModule module, Provider<ProfileFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public ProfileContract.View get() {
    return provideView(module, fragmentProvider.get());
  }

  public static ProfileModule_ProvideViewFactory create(ProfileModule module, Provider<ProfileFragment> fragmentProvider) {
    return new ProfileModule_ProvideViewFactory(module, fragmentProvider);
  }

  public static ProfileContract.View provideView(ProfileModule instance, ProfileFragment fragment) {
    return Preconditions.checkNotNull(instance.providesView(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
