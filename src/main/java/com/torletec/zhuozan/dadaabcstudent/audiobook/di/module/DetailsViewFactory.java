/*
 * Provides the audiobook details View contract: get() fetches the AudioBookDetailsActivity from
 * the stored provider, converts it with AudioBookDetailsModule.providesView, and throws if that
 * yields null. create mirrors the constructor, while provideInstance and proxyProvidesView offer
 * the same conversion to callers that pass the module in.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DetailsViewFactory implements Factory<AudioBookDetailsContract.View> {
  private final AudioBookDetailsModule module;

  private final Provider<AudioBookDetailsActivity> activityProvider;

  public DetailsViewFactory(
      AudioBookDetailsModule module, Provider<AudioBookDetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AudioBookDetailsContract.View get() {
    // The activity is resolved here, on each call, not when the factory is built.
    return Preconditions.checkNotNull(
        module.providesView(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AudioBookDetailsContract.View provideInstance(
      AudioBookDetailsModule module, Provider<AudioBookDetailsActivity> activityProvider) {
    return proxyProvidesView(module, activityProvider.get());
  }

  public static DetailsViewFactory create(
      AudioBookDetailsModule module, Provider<AudioBookDetailsActivity> activityProvider) {
    return new DetailsViewFactory(module, activityProvider);
  }

  public static AudioBookDetailsContract.View proxyProvidesView(
      AudioBookDetailsModule module, AudioBookDetailsActivity activity) {
    // checkNotNull throws a NullPointerException with the message below when providesView returns
    // null. Otherwise the view is returned unchanged.
    return Preconditions.checkNotNull(
        module.providesView(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
