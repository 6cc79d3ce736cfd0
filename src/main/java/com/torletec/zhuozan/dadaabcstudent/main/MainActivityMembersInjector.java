package com.torletec.zhuozan.dadaabcstudent.main;

import androidx.fragment.app.Fragment;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;
import com.torletec.zhuozan.dadaabcstudent.utils.VersionUpdateHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {

  private Provider<PropertyPreference> dataProvider;

  private Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  private Provider<VersionUpdateHelper> serviceProvider;

  public MainActivityMembersInjector(
      Provider<PropertyPreference> dataProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider,
      Provider<VersionUpdateHelper> serviceProvider) {
    this.dataProvider = dataProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
    this.serviceProvider = serviceProvider;
  }

  /**
   * Delegates so that both entry points inject the same three fields.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectFields(instance);
  }

  /**
   * Calls each provider once per injection, in this order: preference, fragment injector, version
   * helper.
   */
  public void injectFields(MainActivity instance) {
    injectData(instance, dataProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
    injectService(instance, serviceProvider.get());
  }

  /**
   * These static setters write MainActivity's fields directly, so those fields must stay visible
   * within this package.
   */
  public static void injectData(MainActivity instance, PropertyPreference data) {
    instance.preference = data;
  }

  public static void injectFragmentInjector(
      MainActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.dispatchingFragmentInjector = fragmentInjector;
  }

  public static void injectService(MainActivity instance, VersionUpdateHelper service) {
    instance.versionUpdateHelper = service;
  }
}
