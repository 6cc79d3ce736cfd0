/*
 * Sets the activity's dispatchingFragmentInjector field, which Android Dagger uses to inject
 * fragments hosted by OralPracticeRankActivity. injectMembers pulls a value from the provider on
 * every call and hands it to the static injectInjector. Callers that already hold an injector can
 * call injectInjector directly.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail.rank;

import androidx.fragment.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class OralPracticeRankActivityMembersInjector implements MembersInjector<OralPracticeRankActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  public OralPracticeRankActivityMembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider) {
    this.injectorProvider = injectorProvider;
  }

  @Override
  public void injectMembers(OralPracticeRankActivity instance) {
    injectInjector(instance, injectorProvider.get());}

  public static void injectInjector(OralPracticeRankActivity instance,
      DispatchingAndroidInjector<Fragment> injector) {
    instance.dispatchingFragmentInjector = injector;}
}
