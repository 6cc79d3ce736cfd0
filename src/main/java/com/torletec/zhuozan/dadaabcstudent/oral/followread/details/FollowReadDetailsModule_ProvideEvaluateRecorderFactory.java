/*
 * Builds a FollowReadEvaluateRecorder for Dagger from FollowReadDetailsModule and an
 * IFileSystemManager supplied by another binding. get() passes the module and the provider to
 * provideEvaluateRecorder, which resolves the manager and calls proxyProvideEvaluateRecorder; that
 * invokes the module method and rejects null. The module constructs a new recorder on each call
 * and this factory keeps none, so each get() yields its own recorder.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details;

import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate.FollowReadEvaluateRecorder;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the FollowReadEvaluateRecorder that the module's provideEvaluateRecorder method builds
 * from a file system manager.
 */
public final class FollowReadDetailsModule_ProvideEvaluateRecorderFactory
    implements Factory<FollowReadEvaluateRecorder> {
  private final FollowReadDetailsModule module;

  /**
   * Held as a provider, so creating the factory never builds a file system manager.
   */
  private final Provider<IFileSystemManager> fileSystemManagerProvider;

  public FollowReadDetailsModule_ProvideEvaluateRecorderFactory(
      FollowReadDetailsModule module, Provider<IFileSystemManager> fileSystemManagerProvider) {
    this.module = module;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
  }

  /**
   * provideFileSystemManager carries no scope annotation, so each recorder made here is paired
   * with a freshly built FileSystemManagerImpl.
   */
  @Override
  public FollowReadEvaluateRecorder get() {
    return provideEvaluateRecorder(module, fileSystemManagerProvider);
  }

  public static FollowReadEvaluateRecorder provideEvaluateRecorder(
      FollowReadDetailsModule module, Provider<IFileSystemManager> fileSystemManagerProvider) {
    // The file system manager is resolved on every call to get(), so the recorder gets whatever
    // instance that binding's scope yields.
    return proxyProvideEvaluateRecorder(module, fileSystemManagerProvider.get());
  }

  /**
   * Only wraps the constructor; each call gives a new factory.
   */
  public static FollowReadDetailsModule_ProvideEvaluateRecorderFactory create(
      FollowReadDetailsModule module, Provider<IFileSystemManager> fileSystemManagerProvider) {
    return new FollowReadDetailsModule_ProvideEvaluateRecorderFactory(module, fileSystemManagerProvider);
  }

  public static FollowReadEvaluateRecorder proxyProvideEvaluateRecorder(
      FollowReadDetailsModule instance, IFileSystemManager fileSystemManager) {
    // The module method must not return null. A null result throws NullPointerException with this
    // message instead of injecting null.
    return Preconditions.checkNotNull(
        instance.provideEvaluateRecorder(fileSystemManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
