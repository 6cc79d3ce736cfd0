/*
 * Builds an AudioBookRecordHelper from the module and an IFileSystemManager in two steps: the
 * Provider overload of provide resolves the manager, then the IFileSystemManager overload calls
 * providesAudioBookRecordHelper and rejects null. get and the instance provide both run this chain
 * with the stored module and provider.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookRecordHelper;
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces the audio record helper from the file system manager.
 */
public final class AudioBookDetailsRecordHelperProvidesFactory
    implements Factory {
  /**
   * Fixed after construction; every helper comes from this module's providesAudioBookRecordHelper.
   */
  private final AudioBookDetailsModule module;

  private final Provider<IFileSystemManager> fileSystemManagerProvider;

  /**
   * Raw Factory, so get returns Object and callers cast it to AudioBookRecordHelper.
   */
  @Override
  public Object get() {
    return provide();
  }

  public AudioBookDetailsRecordHelperProvidesFactory(
      AudioBookDetailsModule module, Provider<IFileSystemManager> fileSystemManagerProvider) {
    // The constructor only stores the module and provider. Nothing is resolved until provide is
    // called.
    this.module = module;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
  }

  public AudioBookRecordHelper provide() {
    // Passing the Provider selects the static overload that resolves the manager first.
    return provide(module, fileSystemManagerProvider);
  }

  public static AudioBookRecordHelper provide(
      AudioBookDetailsModule module, Provider<IFileSystemManager> fileSystemManagerProvider) {
    // The file system manager is resolved on each call, so each helper may get its own manager.
    return provide(module, fileSystemManagerProvider.get());
  }

  /**
   * Static creator equivalent to the constructor.
   */
  public static AudioBookDetailsRecordHelperProvidesFactory create(
      AudioBookDetailsModule module, Provider<IFileSystemManager> fileSystemManagerProvider) {
    return new AudioBookDetailsRecordHelperProvidesFactory(module, fileSystemManagerProvider);
  }

  public static AudioBookRecordHelper provide(
      AudioBookDetailsModule module, IFileSystemManager fileSystemManager) {
    // A null helper from the module is rejected.
    return Preconditions.checkNotNull(
        module.providesAudioBookRecordHelper(fileSystemManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
