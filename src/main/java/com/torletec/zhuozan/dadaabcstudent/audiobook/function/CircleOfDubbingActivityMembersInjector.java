package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivityMembersInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only the presenter field is injected; the activity gets nothing else from this injector.
 */
public final class CircleOfDubbingActivityMembersInjector
  implements MembersInjector<CircleOfDubbingActivity>
{
  private Provider<CircleOfDubbingContract.Presenter> viewProvider;
  
  public CircleOfDubbingActivityMembersInjector(Provider<CircleOfDubbingContract.Presenter> viewProvider)
  {
    this.viewProvider = viewProvider;
  }
  
  @Override
  public void injectMembers(CircleOfDubbingActivity paramCircleOfDubbingActivity)
  {
    // The provider field is named viewProvider but yields the presenter.
    injectPresenter(paramCircleOfDubbingActivity, this.viewProvider.get());
  }
  
  public static void injectPresenter(CircleOfDubbingActivity paramCircleOfDubbingActivity, CircleOfDubbingContract.Presenter paramCircleOfDubbingContractPresenter)
  {
    AudioBookBaseActivityMembersInjector.injectPresenter(paramCircleOfDubbingActivity, paramCircleOfDubbingContractPresenter);
  }
}
