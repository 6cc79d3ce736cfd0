package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.LimitCountDownTimer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the LimitCountDownTimer from the module's provideData method. It needs no other
 * dependency, only the module instance.
 */
public final class DetailsModule_ProvideDataFactory implements Factory<LimitCountDownTimer> {
  private final FollowReadDetailsModule module;

  public DetailsModule_ProvideDataFactory(FollowReadDetailsModule module) {
    this.module = module;
  }

  @Override
  public LimitCountDownTimer get() {
    return provideData(module);
  }

  public static LimitCountDownTimer provideData(FollowReadDetailsModule instance) {
    return proxyProvideData(instance);
  }

  public static DetailsModule_ProvideDataFactory create(FollowReadDetailsModule module) {
    return new DetailsModule_ProvideDataFactory(module);
  }

  public static LimitCountDownTimer proxyProvideData(FollowReadDetailsModule instance) {
    // A null timer from the module fails here at injection time, not later in the presenter.
    return Preconditions.checkNotNull(
        instance.provideData(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
