/*
 * Gives a DubbingRankingsActivity its presenter. Each injectMembers call takes one value from the
 * provider and passes it to the shared base-activity injector, which does the actual field write.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function;

import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivityMembersInjector;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class DubbingRankingsActivityMembersInjector
  implements MembersInjector<DubbingRankingsActivity>
{
  private Provider<DubbingRankingsContract.Presenter> presenterProvider;
  
  public DubbingRankingsActivityMembersInjector(Provider<DubbingRankingsContract.Presenter> presenterProvider)
  {
    this.presenterProvider = presenterProvider;
  }
  
  @Override
  public void injectMembers(DubbingRankingsActivity paramDubbingRankingsActivity)
  {
    injectPresenter(paramDubbingRankingsActivity, this.presenterProvider.get());
  }
  
  /**
   * Forwards the DubbingRankingsContract.Presenter unchanged; no check is made that it is
   * non-null.
   */
  public static void injectPresenter(DubbingRankingsActivity paramDubbingRankingsActivity, DubbingRankingsContract.Presenter paramPresenter)
  {
    AudioBookBaseActivityMembersInjector.injectPresenter(paramDubbingRankingsActivity, paramPresenter);
  }
}
