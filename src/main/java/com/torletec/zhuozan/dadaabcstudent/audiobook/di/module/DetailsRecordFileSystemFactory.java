/*
 * Builds the IFileSystemManager for recordings by resolving the details activity and the current
 * Account and passing both to the module's providesRecordFileSystem. get, provideInstance and the
 * proxy all end in that call with a null check, so the same rules hold on every path. Nothing is
 * cached: each call resolves both providers afresh, so an Account change shows up in the next
 * manager built.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.model.Account;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the IFileSystemManager used for recordings, built from both the details activity and
 * the current Account.
 */
public final class DetailsRecordFileSystemFactory implements Factory<IFileSystemManager> {
  /**
   * Fixed after construction; all paths use this module's providesRecordFileSystem.
   */
  private final AudioBookDetailsModule module;

  private final Provider<AudioBookDetailsActivity> activityProvider;

  /**
   * Resolved on every call and never stored, so the account is the one current at that call.
   */
  private final Provider<Account> accountProvider;

  public DetailsRecordFileSystemFactory(
      AudioBookDetailsModule module,
      Provider<AudioBookDetailsActivity> activityProvider,
      Provider<Account> accountProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.accountProvider = accountProvider;
  }

  @Override
  public IFileSystemManager get() {
    // The activity is fetched before the account, matching the module method's parameter order.
    return Preconditions.checkNotNull(
        module.providesRecordFileSystem(activityProvider.get(), accountProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Like get(), it asks each provider once per call and then goes through the same null-checking
   * proxy.
   */
  public static IFileSystemManager provideInstance(
      AudioBookDetailsModule module,
      Provider<AudioBookDetailsActivity> activityProvider,
      Provider<Account> accountProvider) {
    return proxyProvidesRecordFileSystem(module, activityProvider.get(), accountProvider.get());
  }

  /**
   * Returns a new factory over the same providers; nothing is resolved yet.
   */
  public static DetailsRecordFileSystemFactory create(
      AudioBookDetailsModule module,
      Provider<AudioBookDetailsActivity> activityProvider,
      Provider<Account> accountProvider) {
    return new DetailsRecordFileSystemFactory(module, activityProvider, accountProvider);
  }

  /**
   * Null from providesRecordFileSystem fails here straight away rather than at the injection site.
   */
  public static IFileSystemManager proxyProvidesRecordFileSystem(
      AudioBookDetailsModule module, AudioBookDetailsActivity activity, Account account) {
    return Preconditions.checkNotNull(
        module.providesRecordFileSystem(activity, account),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
