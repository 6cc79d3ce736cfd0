/*
 * Assigns a ThematicFragmentContract.Presenter to any ThematicBaseFragment, so subclasses of that
 * base fragment share this one injection path. inject gets a presenter from the provider, and the
 * static injectPresenter writes it to the fragment's presenter field.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ThematicFragmentMembersInjector implements MembersInjector<ThematicBaseFragment> {
  private final Provider<ThematicFragmentContract.Presenter> presenterProvider;

  public ThematicFragmentMembersInjector(
      Provider<ThematicFragmentContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ThematicBaseFragment instance) {
    inject(instance);
  }

  /**
   * Calls the provider's get() once for each fragment injected.
   */
  public void inject(ThematicBaseFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ThematicBaseFragment instance,
      ThematicFragmentContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
