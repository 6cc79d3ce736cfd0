/*
 * Fills the activity's three injected fields from providers: the homework preference, the
 * presenter and the pager adapter. injectMembers pulls one instance from each provider per call
 * and assigns it straight to the field. It must run before onCreate, because those fields are
 * lateinit and throw if read unset. The static inject methods let one field be set alone with a
 * ready object.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework;

import com.torletec.zhuozan.dadaabcstudent.oral.homework.adapter.HomeworkOralPagerAdapter;
import com.torletec.zhuozan.dadaabcstudent.oral.homework.utils.HomeWorkPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeworkActivityMembersInjector implements MembersInjector<HomeworkActivity> {
  private final Provider<HomeWorkPreference> preferenceProvider;

  private final Provider<HomeworkPresenter> presenterProvider;

  private final Provider<HomeworkOralPagerAdapter> pagerAdapterProvider;

  public HomeworkActivityMembersInjector(Provider<HomeWorkPreference> preferenceProvider,
      Provider<HomeworkPresenter> presenterProvider,
      Provider<HomeworkOralPagerAdapter> pagerAdapterProvider) {
    this.preferenceProvider = preferenceProvider;
    this.presenterProvider = presenterProvider;
    this.pagerAdapterProvider = pagerAdapterProvider;
  }

  public static MembersInjector<HomeworkActivity> create(Provider<HomeWorkPreference> preferenceProvider,
      Provider<HomeworkPresenter> presenterProvider,
      Provider<HomeworkOralPagerAdapter> pagerAdapterProvider) {
    return new HomeworkActivityMembersInjector(preferenceProvider, presenterProvider, pagerAdapterProvider);
  }

  @Override
  public void injectMembers(HomeworkActivity instance) {
    injectPreference(instance, preferenceProvider.get());
    injectPresenter(instance, presenterProvider.get());
    // The activity's field is called adapter, so the pagerAdapter value lands there.
    injectPagerAdapter(instance, pagerAdapterProvider.get());
  }

  public static void injectPreference(HomeworkActivity instance, HomeWorkPreference preference) {
    instance.preference = preference;
  }

  public static void injectPresenter(HomeworkActivity instance, HomeworkPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectPagerAdapter(HomeworkActivity instance, HomeworkOralPagerAdapter pagerAdapter) {
    instance.adapter = pagerAdapter;
  }
}
