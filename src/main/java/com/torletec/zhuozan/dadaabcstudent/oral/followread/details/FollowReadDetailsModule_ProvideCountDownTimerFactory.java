/*
 * Lets a Dagger component get a LimitCountDownTimer from FollowReadDetailsModule. get() calls
 * provideCountDownTimer, which forwards to proxyProvideCountDownTimer; that calls the module and
 * rejects null. The module builds a new timer on each call and nothing here keeps one, so every
 * get() yields a separate timer.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.LimitCountDownTimer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the LimitCountDownTimer from the module's provideCountDownTimer method. It needs no other
 * dependency, only the module instance.
 */
public final class FollowReadDetailsModule_ProvideCountDownTimerFactory implements Factory<LimitCountDownTimer> {
  private final FollowReadDetailsModule module;

  public FollowReadDetailsModule_ProvideCountDownTimerFactory(FollowReadDetailsModule module) {
    this.module = module;
  }

  @Override
  public LimitCountDownTimer get() {
    return provideCountDownTimer(module);
  }

  /**
   * Only forwards; both static names reach the same module call.
   */
  public static LimitCountDownTimer provideCountDownTimer(FollowReadDetailsModule instance) {
    return proxyProvideCountDownTimer(instance);
  }

  /**
   * Returns a new factory over the module; it only calls the constructor.
   */
  public static FollowReadDetailsModule_ProvideCountDownTimerFactory create(FollowReadDetailsModule module) {
    return new FollowReadDetailsModule_ProvideCountDownTimerFactory(module);
  }

  public static LimitCountDownTimer proxyProvideCountDownTimer(FollowReadDetailsModule instance) {
    // A null timer from the module fails here at injection time, not later in the presenter.
    return Preconditions.checkNotNull(
        instance.provideCountDownTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
