/*
 * Sets the fields of an AudioBookDetailsActivity from three providers. The presenter goes through
 * the shared base-activity injector, and the dialog and bitmapCache fields go through this class's
 * own static setters. Each injectMembers call pulls one value from every provider.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details;

import com.torletec.zhuozan.base.utils.BitmapCache;
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookBaseActivityMembersInjector;
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioBookDetailsActivityMembersInjector
  implements MembersInjector<AudioBookDetailsActivity>
{
  private Provider<AudioBookDetailsContract.Presenter> presenterProvider;
  private Provider<CirqueDrawable> recordDrawableProvider;
  private Provider<BitmapCache> bitmapCacheProvider;
  
  public AudioBookDetailsActivityMembersInjector(Provider<AudioBookDetailsContract.Presenter> presenterProvider, Provider<CirqueDrawable> recordDrawableProvider, Provider<BitmapCache> bitmapCacheProvider)
  {
    this.presenterProvider = presenterProvider;
    this.recordDrawableProvider = recordDrawableProvider;
    this.bitmapCacheProvider = bitmapCacheProvider;
  }
  
  public static MembersInjector<AudioBookDetailsActivity> create(Provider<AudioBookDetailsContract.Presenter> presenterProvider, Provider<CirqueDrawable> recordDrawableProvider, Provider<BitmapCache> bitmapCacheProvider)
  {
    return new AudioBookDetailsActivityMembersInjector(presenterProvider, recordDrawableProvider, bitmapCacheProvider);
  }
  
  /**
   * Provider values are read at the time of the call, so repeated calls overwrite the fields.
   * Whether the activity gets a shared or a new object depends on each provider.
   */
  @Override
  public void injectMembers(AudioBookDetailsActivity instance)
  {
    AudioBookBaseActivityMembersInjector.injectPresenter(instance, this.presenterProvider.get());
    injectDialog(instance, this.recordDrawableProvider.get());
    injectBitmapCache(instance, this.bitmapCacheProvider.get());
  }
  
  /**
   * Despite its name, the value stored in dialog is a CirqueDrawable, supplied by
   * recordDrawableProvider.
   */
  public static void injectDialog(AudioBookDetailsActivity instance, CirqueDrawable dialog)
  {
    instance.dialog = dialog;
  }
  
  /**
   * Writes the field directly, so the field must stay visible to this package.
   */
  public static void injectBitmapCache(AudioBookDetailsActivity instance, BitmapCache bitmapCache)
  {
    instance.bitmapCache = bitmapCache;
  }
}
