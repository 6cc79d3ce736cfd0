/*
 * Supplies an AudioBookStateObservable from the module's providesAudioBookStateObservable: get
 * calls the instance provide, which goes through the static provide to provideChecked with the
 * stored module.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookStateObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the audio book state observable from the module with no other dependencies.
 */
public final class AudioBookDetailsStateObservableProvidesFactory
    implements Factory {
  private final AudioBookDetailsModule module;

  /**
   * Raw Factory, so get returns Object and callers cast it to AudioBookStateObservable.
   */
  @Override
  public Object get() {
    return provide();
  }

  public AudioBookDetailsStateObservableProvidesFactory(AudioBookDetailsModule module) {
    this.module = module;
  }

  public AudioBookStateObservable provide() {
    return provide(module);
  }

  public static AudioBookStateObservable provide(AudioBookDetailsModule module) {
    // Delegates to provideChecked, so the result is always null-checked.
    return provideChecked(module);
  }

  /**
   * Returns a new factory for the module; the factory itself holds no observable.
   */
  public static AudioBookDetailsStateObservableProvidesFactory create(AudioBookDetailsModule module) {
    return new AudioBookDetailsStateObservableProvidesFactory(module);
  }

  public static AudioBookStateObservable provideChecked(AudioBookDetailsModule module) {
    // Each call asks the module again. Sharing one observable depends on the module or scoping.
    return Preconditions.checkNotNull(
        module.providesAudioBookStateObservable(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
