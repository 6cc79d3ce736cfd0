package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.FollowReadEvaluateRecorder;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Despite its name, this factory supplies the FollowReadEvaluateRecorder that the module's
 * provideDetails method builds from a file system manager.
 */
public final class DetailsModule_ProvidePresenterDepsFactory
    implements Factory<FollowReadEvaluateRecorder> {
  private final FollowReadDetailsModule module;

  private final Provider<IFileSystemManager> fileSystemManagerProvider;

  public DetailsModule_ProvidePresenterDepsFactory(
      FollowReadDetailsModule module, Provider<IFileSystemManager> fileSystemManagerProvider) {
    this.module = module;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
  }

  @Override
  public FollowReadEvaluateRecorder get() {
    return provideDetails(module, fileSystemManagerProvider);
  }

  public static FollowReadEvaluateRecorder provideDetails(
      FollowReadDetailsModule module, Provider<IFileSystemManager> fileSystemManagerProvider) {
    // The file system manager is resolved on every call to get(), so the recorder gets whatever
    // instance that binding's scope yields.
    return proxyProvideDetails(module, fileSystemManagerProvider.get());
  }

  public static DetailsModule_ProvidePresenterDepsFactory create(
      FollowReadDetailsModule module, Provider<IFileSystemManager> fileSystemManagerProvider) {
    return new DetailsModule_ProvidePresenterDepsFactory(module, fileSystemManagerProvider);
  }

  public static FollowReadEvaluateRecorder proxyProvideDetails(
      FollowReadDetailsModule instance, IFileSystemManager fileSystemManager) {
    // The module method must not return null. A null result throws NullPointerException with this
    // message instead of injecting null.
    return Preconditions.checkNotNull(
        instance.provideDetails(fileSystemManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
