/*
 * Fills two fields of an AudioBookActivity. The presenter is set through the static setter of
 * AudioBookBaseActivityMembersInjector, and propertyPreference is set through injectDataSource.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioBookActivityMembersInjector
    implements MembersInjector {
  private Provider<AudioBookContract.Presenter> presenterProvider;

  private Provider<PropertyPreference> dataSourceProvider;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any object that is not an AudioBookActivity.
    injectFields((AudioBookActivity) instance);
  }

  public void injectFields(AudioBookActivity instance) {
    // The presenter is set first, through the same setter the base injector uses; the data source
    // follows.
    AudioBookBaseActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    injectDataSource(instance, dataSourceProvider.get());
  }

  public static void injectDataSource(
      AudioBookActivity instance, PropertyPreference propertyPreference) {
        instance.propertyPreference = propertyPreference;
  }
}
