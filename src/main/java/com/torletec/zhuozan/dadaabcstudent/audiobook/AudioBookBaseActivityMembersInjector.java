/*
 * Sets the presenter of an AudioBookBaseActivity, where P must extend BasePresenter. Each
 * injectFields call takes exactly one value from presenterProvider.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook;

import com.torletec.zhuozan.base.mvp.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioBookBaseActivityMembersInjector<P extends BasePresenter>
    implements MembersInjector {
  private Provider<P> presenterProvider;

  public AudioBookBaseActivityMembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    // The cast is to the raw type, so a mismatched P is not caught here.
    injectFields((AudioBookBaseActivity) instance);
  }

  public void injectFields(AudioBookBaseActivity<P> instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Being static and generic lets other injectors, such as AudioBookActivityMembersInjector, set
   * the presenter without creating this injector.
   */
  public static <P extends BasePresenter> void injectPresenter(
      AudioBookBaseActivity<P> instance, P presenter) {
    instance.presenter = presenter;
  }
}
