/*
 * Supplies a CircleOfDubbingActivity with its presenter by taking one value from the provider and
 * handing it to the shared base-activity injector. The presenter ends up in whichever field that
 * base injector writes.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivityMembersInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class CircleOfDubbingActivityMembersInjector
  implements MembersInjector<CircleOfDubbingActivity>
{
  private Provider<CircleOfDubbingContract.Presenter> presenterProvider;
  
  public CircleOfDubbingActivityMembersInjector(Provider<CircleOfDubbingContract.Presenter> presenterProvider)
  {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(CircleOfDubbingActivity paramCircleOfDubbingActivity)
  {
    injectPresenter(paramCircleOfDubbingActivity, this.presenterProvider.get());
  }
  
  /**
   * Accepts the narrower CircleOfDubbingContract.Presenter type and forwards it unchanged to the
   * base injector.
   */
  public static void injectPresenter(CircleOfDubbingActivity paramCircleOfDubbingActivity, CircleOfDubbingContract.Presenter paramCircleOfDubbingContractPresenter)
  {
    AudioBookBaseActivityMembersInjector.injectPresenter(paramCircleOfDubbingActivity, paramCircleOfDubbingContractPresenter);
  }
}
