/*
 * Sets three fields of a MainActivity from Dagger providers. The constructor keeps the providers.
 * Each injectMembers call goes through injectFields, which asks every provider for a value and
 * writes the preference, the fragment injector and the version update helper, in that order,
 * through the static setters.
 */
package com.torletec.zhuozan.dadaabcstudent.main;

import androidx.fragment.app.Fragment;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;
import com.torletec.zhuozan.dadaabcstudent.utils.VersionUpdateHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {

  private Provider<PropertyPreference> preferenceProvider;

  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private Provider<VersionUpdateHelper> versionUpdateHelperProvider;

  public MainActivityMembersInjector(
      Provider<PropertyPreference> preferenceProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<VersionUpdateHelper> versionUpdateHelperProvider) {
    this.preferenceProvider = preferenceProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.versionUpdateHelperProvider = versionUpdateHelperProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectFields(instance);
  }

  /**
   * Each call invokes get() again, so whether the activity receives a shared or a fresh object
   * depends on each provider.
   */
  public void injectFields(MainActivity instance) {
    injectPreference(instance, preferenceProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
    injectVersionUpdateHelper(instance, versionUpdateHelperProvider.get());
  }

  /**
   * The static setters assign the fields directly, so these MainActivity fields must be visible
   * from this package. Each setter can also be called alone to set one field.
   */
  public static void injectPreference(MainActivity instance, PropertyPreference preference) {
    instance.preference = preference;
  }

  public static void injectFragmentInjector(
      MainActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.dispatchingFragmentInjector = fragmentInjector;
  }

  public static void injectVersionUpdateHelper(MainActivity instance, VersionUpdateHelper versionUpdateHelper) {
    instance.versionUpdateHelper = versionUpdateHelper;
  }
}
