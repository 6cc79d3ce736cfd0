/*
 * Assigns nine dependencies onto an AudioBookDetailsPresenterImpl that is already constructed.
 * injectMembers pulls one value from each stored provider and passes it to a matching static
 * setter. The presenter factory calls those same setters directly after constructing its
 * presenter. Each setter writes a single package-visible field and nothing else, so calling
 * injectMembers again replaces every field with newly provided values.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details;

import android.os.Handler;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi;
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer2;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioBookDetailsPresenterImplMembersInjector
  implements MembersInjector<AudioBookDetailsPresenterImpl>
{
  /**
   * If a provider here is null, injectMembers throws NullPointerException when it calls that
   * provider's get.
   */
  private Provider<AudioBookDetailsContract.View> viewProvider;
  private Provider<ApiService> apiServiceProvider;
  private Provider<IMediaPlayer2> playerProvider;
  private Provider<AudioBookStateObservable> stateObservableProvider;
  private Provider<AudioBookRecordHelper> recordHelperProvider;
  private Provider<PropertyPreference> preferenceProvider;
  private Provider<IFileSystemManager> fileSystemManagerProvider;
  private Provider<UploadApi> uploadApiProvider;
  private Provider<Handler> handlerProvider;
  
  public AudioBookDetailsPresenterImplMembersInjector(Provider<AudioBookDetailsContract.View> viewProvider, Provider<ApiService> apiServiceProvider, Provider<IMediaPlayer2> playerProvider, Provider<AudioBookStateObservable> stateObservableProvider, Provider<AudioBookRecordHelper> recordHelperProvider, Provider<PropertyPreference> preferenceProvider, Provider<IFileSystemManager> fileSystemManagerProvider, Provider<UploadApi> uploadApiProvider, Provider<Handler> handlerProvider)
  {
    this.viewProvider = viewProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.playerProvider = playerProvider;
    this.stateObservableProvider = stateObservableProvider;
    this.recordHelperProvider = recordHelperProvider;
    this.preferenceProvider = preferenceProvider;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
    this.uploadApiProvider = uploadApiProvider;
    this.handlerProvider = handlerProvider;
  }
  
  /**
   * Fields are set in this order: view, apiService, player, stateObservable, recordHelper,
   * preference, fileSystemManager, uploadApi, mainHandler. If a get throws, the fields before it
   * stay set and those after it keep their old values.
   */
  @Override
  public void injectMembers(AudioBookDetailsPresenterImpl instance)
  {
    injectView(instance, this.viewProvider.get());
    injectApiService(instance, this.apiServiceProvider.get());
    injectPlayer(instance, this.playerProvider.get());
    injectStateObservable(instance, this.stateObservableProvider.get());
    injectRecordHelper(instance, this.recordHelperProvider.get());
    injectPreference(instance, this.preferenceProvider.get());
    injectFileSystemManager(instance, this.fileSystemManagerProvider.get());
    injectUploadApi(instance, this.uploadApiProvider.get());
    injectMainHandler(instance, this.handlerProvider.get());
  }
  
  /**
   * The setters do no null check, so a null argument simply clears the field.
   */
  public static void injectView(AudioBookDetailsPresenterImpl instance, AudioBookDetailsContract.View view)
  {
    instance.view = view;
  }
  
  public static void injectApiService(AudioBookDetailsPresenterImpl instance, ApiService apiService)
  {
    instance.apiService = apiService;
  }
  
  /**
   * Stores into mediaPlayer, not into a field named player.
   */
  public static void injectPlayer(AudioBookDetailsPresenterImpl instance, IMediaPlayer2 paramIMediaPlayer2)
  {
    instance.mediaPlayer = paramIMediaPlayer2;
  }
  
  public static void injectStateObservable(AudioBookDetailsPresenterImpl instance, AudioBookStateObservable stateObservable)
  {
    instance.stateObservable = stateObservable;
  }
  
  /**
   * Stores into audioBookRecordHelper.
   */
  public static void injectRecordHelper(AudioBookDetailsPresenterImpl instance, AudioBookRecordHelper audioBookRecordHelper)
  {
    instance.audioBookRecordHelper = audioBookRecordHelper;
  }
  
  /**
   * Stores into propertyPreference.
   */
  public static void injectPreference(AudioBookDetailsPresenterImpl instance, PropertyPreference propertyPreference)
  {
    instance.propertyPreference = propertyPreference;
  }
  
  public static void injectFileSystemManager(AudioBookDetailsPresenterImpl instance, IFileSystemManager fileSystemManager)
  {
    instance.fileSystemManager = fileSystemManager;
  }
  
  public static void injectUploadApi(AudioBookDetailsPresenterImpl instance, UploadApi uploadApi)
  {
    instance.uploadApi = uploadApi;
  }
  
  /**
   * The Handler the provider gives is stored as-is in mainHandler; this setter does not check
   * which thread's looper it uses.
   */
  public static void injectMainHandler(AudioBookDetailsPresenterImpl instance, Handler mainHandler)
  {
    instance.mainHandler = mainHandler;
  }
}
