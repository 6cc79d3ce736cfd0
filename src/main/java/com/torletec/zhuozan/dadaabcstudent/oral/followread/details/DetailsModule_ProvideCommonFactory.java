package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.model.Account;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the IFileSystemManager from the activity and the current Account. The evaluate recorder
 * and the presenter both depend on this binding.
 */
public final class DetailsModule_ProvideCommonFactory implements Factory<IFileSystemManager> {
  private final FollowReadDetailsModule module;

  private final Provider<FollowReadDetailsActivity> activityProvider;

  private final Provider<Account> accountProvider;

  public DetailsModule_ProvideCommonFactory(
      FollowReadDetailsModule module,
      Provider<FollowReadDetailsActivity> activityProvider,
      Provider<Account> accountProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public IFileSystemManager get() {
    return provideCommon(module, activityProvider, accountProvider);
  }

  public static IFileSystemManager provideCommon(
      FollowReadDetailsModule module,
      Provider<FollowReadDetailsActivity> activityProvider,
      Provider<Account> accountProvider) {
    // The activity is resolved before the account, and both must be bound in the graph. A missing
    // Account binding fails at component build, not here.
    return proxyProvideCommon(module, activityProvider.get(), accountProvider.get());
  }

  public static DetailsModule_ProvideCommonFactory create(
      FollowReadDetailsModule module,
      Provider<FollowReadDetailsActivity> activityProvider,
      Provider<Account> accountProvider) {
    return new DetailsModule_ProvideCommonFactory(module, activityProvider, accountProvider);
  }

  public static IFileSystemManager proxyProvideCommon(
      FollowReadDetailsModule instance,
      FollowReadDetailsActivity activity,
      Account account) {
    // A null manager from provideCommon throws here. Consumers such as the recorder therefore
    // never see null from this path.
    return Preconditions.checkNotNull(
        instance.provideCommon(activity, account),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
