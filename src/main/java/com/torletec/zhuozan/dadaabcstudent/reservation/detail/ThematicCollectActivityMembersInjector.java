/*
 * Gives a ThematicCollectActivity the dispatching injector it uses for its fragments, taken from a
 * provider at injection time. The instance method pulls one injector per call and passes it to the
 * static setter, which writes the activity's fragmentInjector field.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

public final class ThematicCollectActivityMembersInjector implements
    MembersInjector<ThematicCollectActivity> {
  /**
   * The provider is held rather than the injector itself, so get() runs only when an activity is
   * actually injected.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public ThematicCollectActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  @Override
  public void injectMembers(ThematicCollectActivity instance) {
    injectFragmentInjector(instance);
  }

  public void injectFragmentInjector(ThematicCollectActivity instance) {
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  public static void injectFragmentInjector(ThematicCollectActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
