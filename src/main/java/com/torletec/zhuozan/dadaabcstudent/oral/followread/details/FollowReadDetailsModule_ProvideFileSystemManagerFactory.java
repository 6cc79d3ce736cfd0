/*
 * Produces the IFileSystemManager for Dagger from FollowReadDetailsModule, the
 * FollowReadDetailsActivity and the current Account. get() passes all three to
 * provideFileSystemManager, which resolves the activity and the account and calls
 * proxyProvideFileSystemManager. That calls the module, which roots a FileSystemManagerImpl at the
 * path FollowReadDetailsRecordPathFactory builds for that activity and account, and rejects a null
 * result. No manager is cached, so every get() builds a new one.
 */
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
public final class FollowReadDetailsModule_ProvideFileSystemManagerFactory implements Factory<IFileSystemManager> {
  private final FollowReadDetailsModule module;

  /**
   * Provider, so the activity is looked up only when a manager is built.
   */
  private final Provider<FollowReadDetailsActivity> activityProvider;

  /**
   * The module method takes Account as nullable and passes it on unchanged to createRootPath.
   */
  private final Provider<Account> accountProvider;

  public FollowReadDetailsModule_ProvideFileSystemManagerFactory(
      FollowReadDetailsModule module,
      Provider<FollowReadDetailsActivity> activityProvider,
      Provider<Account> accountProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.accountProvider = accountProvider;
  }

  /**
   * The account is read again on every call, so the root follows whatever Account the binding
   * returns at that moment.
   */
  @Override
  public IFileSystemManager get() {
    return provideFileSystemManager(module, activityProvider, accountProvider);
  }

  public static IFileSystemManager provideFileSystemManager(
      FollowReadDetailsModule module,
      Provider<FollowReadDetailsActivity> activityProvider,
      Provider<Account> accountProvider) {
    // The activity is resolved before the account, and both must be bound in the graph. A missing
    // Account binding fails at component build, not here.
    return proxyProvideFileSystemManager(module, activityProvider.get(), accountProvider.get());
  }

  public static FollowReadDetailsModule_ProvideFileSystemManagerFactory create(
      FollowReadDetailsModule module,
      Provider<FollowReadDetailsActivity> activityProvider,
      Provider<Account> accountProvider) {
    return new FollowReadDetailsModule_ProvideFileSystemManagerFactory(module, activityProvider, accountProvider);
  }

  public static IFileSystemManager proxyProvideFileSystemManager(
      FollowReadDetailsModule instance,
      FollowReadDetailsActivity activity,
      Account account) {
    // A null manager from provideFileSystemManager throws here. Consumers such as the recorder therefore
    // never see null from this path.
    return Preconditions.checkNotNull(
        instance.provideFileSystemManager(activity, account),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
