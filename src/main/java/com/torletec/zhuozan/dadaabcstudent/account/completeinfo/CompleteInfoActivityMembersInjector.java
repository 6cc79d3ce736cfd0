/*
 * Sets the presenter field of a CompleteInfoActivity from a supplied Provider. injectMembers casts
 * the object and hands it to injectFields, which takes one presenter from the provider and passes
 * it to the static injectPresenter setter.
 */
package com.torletec.zhuozan.dadaabcstudent.account.completeinfo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompleteInfoActivityMembersInjector
    implements MembersInjector {
  private Provider<CompleteInfoContract.Presenter> presenterProvider;

  public CompleteInfoActivityMembersInjector(
      Provider<CompleteInfoContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException when the object is not a CompleteInfoActivity.
    injectFields((CompleteInfoActivity) instance);
  }

  public void injectFields(CompleteInfoActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CompleteInfoActivity instance, CompleteInfoContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
