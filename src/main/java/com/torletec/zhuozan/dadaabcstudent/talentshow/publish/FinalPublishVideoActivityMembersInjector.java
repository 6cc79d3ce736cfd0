/*
 * A dagger members injector: injectMembers takes one presenter from the provider per call and
 * passes it to the static injectPresenter, which can also be called on its own.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.publish;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the publish presenter on FinalPublishVideoActivity, writing the field directly.
 */
public final class FinalPublishVideoActivityMembersInjector implements MembersInjector<FinalPublishVideoActivity> {
  private final Provider<FinalPublishContract.Presenter> presenterProvider;

  public FinalPublishVideoActivityMembersInjector(Provider<FinalPublishContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(FinalPublishVideoActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FinalPublishVideoActivity instance, FinalPublishContract.Presenter presenter) {
    // This direct write works because a Kotlin lateinit property exposes its backing field with
    // the property's own visibility.
    instance.presenter = presenter;
  }
}
