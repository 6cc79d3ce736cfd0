/*
 * Supplies a BitmapCache by asking the module: get goes to the instance provide, then to the
 * static provide with the stored module, and ends in provideChecked.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.base.utils.BitmapCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a bitmap cache from the details module.
 */
public final class AudioBookDetailsBitmapCacheProvidesFactory implements Factory {
  /**
   * The only state; every call path reads the module given to the constructor or to create.
   */
  private final AudioBookDetailsModule module;

  /**
   * Implements the raw Factory, so get returns Object and callers cast it to BitmapCache.
   */
  @Override
  public Object get() {
    return provide();
  }

  public AudioBookDetailsBitmapCacheProvidesFactory(AudioBookDetailsModule module) {
    this.module = module;
  }

  public BitmapCache provide() {
    return provide(module);
  }

  public static BitmapCache provide(AudioBookDetailsModule module) {
    // Routes through provideChecked so the non-null rule is applied in one place.
    return provideChecked(module);
  }

  public static AudioBookDetailsBitmapCacheProvidesFactory create(AudioBookDetailsModule module) {
    return new AudioBookDetailsBitmapCacheProvidesFactory(module);
  }

  public static BitmapCache provideChecked(AudioBookDetailsModule module) {
    // Throws if the module returns null. A new call to the module happens each time.
    return Preconditions.checkNotNull(
        module.providesBitmapCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
