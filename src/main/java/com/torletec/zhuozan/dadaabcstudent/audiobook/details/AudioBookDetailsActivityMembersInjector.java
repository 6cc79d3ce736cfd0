package com.torletec.zhuozan.dadaabcstudent.audiobook.details;

import com.torletec.zhuozan.base.utils.BitmapCache;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the activity's fields after construction; the presenter goes through the base activity's
 * injector so the shared field is set in one place.
 */
public final class AudioBookDetailsActivityMembersInjector
  implements MembersInjector<AudioBookDetailsActivity>
{
  private Provider<AudioBookDetailsContract.Presenter> presenterProvider;
  private Provider<CirqueDrawable> dialogProvider;
  private Provider<BitmapCache> shareHelperProvider;
  
  public AudioBookDetailsActivityMembersInjector(Provider<AudioBookDetailsContract.Presenter> presenterProvider, Provider<CirqueDrawable> dialogProvider, Provider<BitmapCache> shareHelperProvider)
  {
    this.presenterProvider = presenterProvider;
    this.dialogProvider = dialogProvider;
    this.shareHelperProvider = shareHelperProvider;
  }
  
  public static MembersInjector<AudioBookDetailsActivity> create(Provider<AudioBookDetailsContract.Presenter> presenterProvider, Provider<CirqueDrawable> dialogProvider, Provider<BitmapCache> shareHelperProvider)
  {
    return new AudioBookDetailsActivityMembersInjector(presenterProvider, dialogProvider, shareHelperProvider);
  }
  
  @Override
  public void injectMembers(AudioBookDetailsActivity paramAudioBookDetailsActivity)
  {
    // Each provider is asked for a fresh get() on every call, so scoping decides whether
    // activities share instances.
    AudioBookBaseActivityMembersInjector.injectPresenter(paramAudioBookDetailsActivity, this.presenterProvider.get());
    injectDialog(paramAudioBookDetailsActivity, this.dialogProvider.get());
    // The field is named shareHelperProvider but supplies the BitmapCache stored in bitmapCache.
    injectBitmapCache(paramAudioBookDetailsActivity, this.shareHelperProvider.get());
  }
  
  /**
   * Static so the factory or other injectors can set this field without an injector instance.
   */
  public static void injectDialog(AudioBookDetailsActivity paramAudioBookDetailsActivity, CirqueDrawable paramCirqueDrawable)
  {
    paramAudioBookDetailsActivity.dialog = paramCirqueDrawable;
  }
  
  public static void injectBitmapCache(AudioBookDetailsActivity paramAudioBookDetailsActivity, BitmapCache paramBitmapCache)
  {
    paramAudioBookDetailsActivity.bitmapCache = paramBitmapCache;
  }
}
