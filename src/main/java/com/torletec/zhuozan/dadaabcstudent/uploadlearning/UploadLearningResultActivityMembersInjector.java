/*
 * Gives the activity its presenter: injectMembers takes one from the provider on each call and
 * passes it to injectPresenter.
 */
package com.torletec.zhuozan.dadaabcstudent.uploadlearning;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the presenter on UploadLearningResultActivity, writing the field directly.
 */
public final class UploadLearningResultActivityMembersInjector implements MembersInjector<UploadLearningResultActivity> {
  private final Provider<UploadLearningResultContract.Presenter> presenterProvider;

  public UploadLearningResultActivityMembersInjector(Provider<UploadLearningResultContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(UploadLearningResultActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UploadLearningResultActivity instance, UploadLearningResultContract.Presenter presenter) {
    // The value is not checked, and any presenter already there is simply replaced by a second
    // injection.
    instance.presenter = presenter;
  }
}
