/*
 * Supplies a ThematicCourseActivity with a DispatchingAndroidInjector for fragments. injectMembers
 * asks the provider for one injector, and the static setter stores it in the activity's
 * dispatchingFragmentInjector field.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.detail;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import javax.inject.Provider;

public final class ThematicCourseActivityMembersInjector implements
    MembersInjector<ThematicCourseActivity> {
  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public ThematicCourseActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  @Override
  public void injectMembers(ThematicCourseActivity instance) {
    injectFragmentInjector(instance);
  }

  public void injectFragmentInjector(ThematicCourseActivity instance) {
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  /**
   * Writes to dispatchingFragmentInjector, not fragmentInjector, so the activity must declare a
   * field by that name that this package can access.
   */
  public static void injectFragmentInjector(ThematicCourseActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.dispatchingFragmentInjector = fragmentInjector;
  }
}
