package com.torletec.zhuozan.dadaabcstudent.audiobook.details;

import android.os.Handler;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi;
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer2;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets all nine presenter fields in the same order newPresenter uses; keep both in step when
 * adding a field.
 */
public final class AudioBookDetailsPresenterImplMembersInjector
  implements MembersInjector<AudioBookDetailsPresenterImpl>
{
  private Provider<AudioBookDetailsContract.View> viewProvider;
  private Provider<ApiService> dataManagerProvider;
  private Provider<IMediaPlayer2> playerProvider;
  private Provider<AudioBookStateObservable> imageLoaderProvider;
  private Provider<AudioBookRecordHelper> cacheProvider;
  private Provider<PropertyPreference> repositoryProvider;
  private Provider<IFileSystemManager> controllerProvider;
  private Provider<UploadApi> notifierProvider;
  private Provider<Handler> handlerProvider;
  
  public AudioBookDetailsPresenterImplMembersInjector() {}
  
  public AudioBookDetailsPresenterImplMembersInjector(Provider<AudioBookDetailsContract.View> viewProvider, Provider<ApiService> dataManagerProvider, Provider<IMediaPlayer2> playerProvider, Provider<AudioBookStateObservable> imageLoaderProvider, Provider<AudioBookRecordHelper> cacheProvider, Provider<PropertyPreference> repositoryProvider, Provider<IFileSystemManager> controllerProvider, Provider<UploadApi> notifierProvider, Provider<Handler> handlerProvider)
  {
    this.viewProvider = viewProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.playerProvider = playerProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.cacheProvider = cacheProvider;
    this.repositoryProvider = repositoryProvider;
    this.controllerProvider = controllerProvider;
    this.notifierProvider = notifierProvider;
    this.handlerProvider = handlerProvider;
  }
  
  /**
   * Does not construct the presenter; it only overwrites fields on an existing instance, replacing
   * any previous values.
   */
  @Override
  public void injectMembers(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl)
  {
    injectView(paramAudioBookDetailsPresenterImpl, this.viewProvider.get());
    injectApiService(paramAudioBookDetailsPresenterImpl, this.dataManagerProvider.get());
    injectPlayer(paramAudioBookDetailsPresenterImpl, this.playerProvider.get());
    injectStateObservable(paramAudioBookDetailsPresenterImpl, this.imageLoaderProvider.get());
    injectRecordHelper(paramAudioBookDetailsPresenterImpl, this.cacheProvider.get());
    injectPreference(paramAudioBookDetailsPresenterImpl, this.repositoryProvider.get());
    injectFileSystemManager(paramAudioBookDetailsPresenterImpl, this.controllerProvider.get());
    injectUploadApi(paramAudioBookDetailsPresenterImpl, this.notifierProvider.get());
    injectMainHandler(paramAudioBookDetailsPresenterImpl, this.handlerProvider.get());
  }
  
  /**
   * The static setters are shared with the factory so both paths write the same fields.
   */
  public static void injectView(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl, AudioBookDetailsContract.View paramAudioBookDetailsContractView)
  {
    paramAudioBookDetailsPresenterImpl.view = paramAudioBookDetailsContractView;
  }
  
  public static void injectApiService(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl, ApiService paramApiService)
  {
    paramAudioBookDetailsPresenterImpl.apiService = paramApiService;
  }
  
  public static void injectPlayer(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl, IMediaPlayer2 paramIMediaPlayer2)
  {
    paramAudioBookDetailsPresenterImpl.mediaPlayer = paramIMediaPlayer2;
  }
  
  public static void injectStateObservable(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl, AudioBookStateObservable paramAudioBookStateObservable)
  {
    paramAudioBookDetailsPresenterImpl.stateObservable = paramAudioBookStateObservable;
  }
  
  public static void injectRecordHelper(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl, AudioBookRecordHelper paramAudioRecordHelper)
  {
    paramAudioBookDetailsPresenterImpl.audioBookRecordHelper = paramAudioRecordHelper;
  }
  
  public static void injectPreference(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl, PropertyPreference paramPropertyPreference)
  {
    paramAudioBookDetailsPresenterImpl.propertyPreference = paramPropertyPreference;
  }
  
  public static void injectFileSystemManager(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl, IFileSystemManager paramIFileSystemManager)
  {
    paramAudioBookDetailsPresenterImpl.fileSystemManager = paramIFileSystemManager;
  }
  
  public static void injectUploadApi(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl, UploadApi paramUploadApi)
  {
    paramAudioBookDetailsPresenterImpl.uploadApi = paramUploadApi;
  }
  
  public static void injectMainHandler(AudioBookDetailsPresenterImpl paramAudioBookDetailsPresenterImpl, Handler paramHandler)
  {
    paramAudioBookDetailsPresenterImpl.mainHandler = paramHandler;
  }
}
