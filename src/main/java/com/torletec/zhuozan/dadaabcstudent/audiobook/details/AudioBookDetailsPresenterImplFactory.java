package com.torletec.zhuozan.dadaabcstudent.audiobook.details;

import android.os.Handler;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager;
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi;
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer2;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the presenter by constructor plus field injection; provider field names do not match the
 * types they hold, so go by the generic type.
 */
public final class AudioBookDetailsPresenterImplFactory
  implements Factory<AudioBookDetailsPresenterImpl>
{
  private final Provider<AudioBookDetailsContract.View> bookRepositoryProvider;
  private final Provider<ApiService> dataManagerProvider;
  private final Provider<IMediaPlayer2> playerProvider;
  private final Provider<AudioBookStateObservable> imageLoaderProvider;
  private final Provider<AudioBookRecordHelper> cacheProvider;
  private final Provider<PropertyPreference> repositoryProvider;
  private final Provider<IFileSystemManager> controllerProvider;
  private final Provider<UploadApi> notifierProvider;
  private final Provider<Handler> handlerProvider;
  
  @Override
  public AudioBookDetailsPresenterImpl get()
  {
    // Each get() builds a new presenter; nothing is cached here.
    return createPresenter();
  }
  
  /**
   * Argument order must match newPresenter and create: view, api, player, state observable, record
   * helper, preference, file system, upload, handler.
   */
  public AudioBookDetailsPresenterImplFactory(Provider<AudioBookDetailsContract.View> paramProvider, Provider<ApiService> paramProvider1, Provider<IMediaPlayer2> paramProvider2, Provider<AudioBookStateObservable> paramProvider3, Provider<AudioBookRecordHelper> paramProvider4, Provider<PropertyPreference> paramProvider5, Provider<IFileSystemManager> paramProvider6, Provider<UploadApi> paramProvider7, Provider<Handler> paramProvider8)
  {
    this.bookRepositoryProvider = paramProvider;
    this.dataManagerProvider = paramProvider1;
    this.playerProvider = paramProvider2;
    this.imageLoaderProvider = paramProvider3;
    this.cacheProvider = paramProvider4;
    this.repositoryProvider = paramProvider5;
    this.controllerProvider = paramProvider6;
    this.notifierProvider = paramProvider7;
    this.handlerProvider = paramProvider8;
  }
  
  public AudioBookDetailsPresenterImpl createPresenter()
  {
    return newPresenter(this.bookRepositoryProvider, this.dataManagerProvider, this.playerProvider, this.imageLoaderProvider, this.cacheProvider, this.repositoryProvider, this.controllerProvider, this.notifierProvider, this.handlerProvider);
  }
  
  /**
   * The view provider is asked twice, once for the constructor and once for the view field; with
   * an unscoped provider these can be two different view objects.
   */
  public static AudioBookDetailsPresenterImpl newPresenter(Provider<AudioBookDetailsContract.View> paramProvider, Provider<ApiService> paramProvider1, Provider<IMediaPlayer2> paramProvider2, Provider<AudioBookStateObservable> paramProvider3, Provider<AudioBookRecordHelper> paramProvider4, Provider<PropertyPreference> paramProvider5, Provider<IFileSystemManager> paramProvider6, Provider<UploadApi> paramProvider7, Provider<Handler> paramProvider8)
  {
    AudioBookDetailsPresenterImpl localAudioBookDetailsPresenterImpl = new AudioBookDetailsPresenterImpl(paramProvider.get());
    // Field injection runs after construction, so the constructor cannot rely on any of these
    // fields being set yet.
    AudioBookDetailsPresenterImplMembersInjector.injectView(localAudioBookDetailsPresenterImpl, paramProvider.get());
    AudioBookDetailsPresenterImplMembersInjector.injectApiService(localAudioBookDetailsPresenterImpl, paramProvider1.get());
    AudioBookDetailsPresenterImplMembersInjector.injectPlayer(localAudioBookDetailsPresenterImpl, paramProvider2.get());
    AudioBookDetailsPresenterImplMembersInjector.injectStateObservable(localAudioBookDetailsPresenterImpl, paramProvider3.get());
    AudioBookDetailsPresenterImplMembersInjector.injectRecordHelper(localAudioBookDetailsPresenterImpl, paramProvider4.get());
    AudioBookDetailsPresenterImplMembersInjector.injectPreference(localAudioBookDetailsPresenterImpl, paramProvider5.get());
    AudioBookDetailsPresenterImplMembersInjector.injectFileSystemManager(localAudioBookDetailsPresenterImpl, paramProvider6.get());
    AudioBookDetailsPresenterImplMembersInjector.injectUploadApi(localAudioBookDetailsPresenterImpl, paramProvider7.get());
    // The handler is set last; nothing here requires it to be the main-thread handler, that
    // depends on the bound provider.
    AudioBookDetailsPresenterImplMembersInjector.injectMainHandler(localAudioBookDetailsPresenterImpl, paramProvider8.get());
    return localAudioBookDetailsPresenterImpl;
  }
  
  /**
   * Static entry point mirroring the constructor; takes providers rather than instances so
   * creation is deferred to get().
   */
  public static AudioBookDetailsPresenterImplFactory create(Provider<AudioBookDetailsContract.View> paramProvider, Provider<ApiService> paramProvider1, Provider<IMediaPlayer2> paramProvider2, Provider<AudioBookStateObservable> paramProvider3, Provider<AudioBookRecordHelper> paramProvider4, Provider<PropertyPreference> paramProvider5, Provider<IFileSystemManager> paramProvider6, Provider<UploadApi> paramProvider7, Provider<Handler> paramProvider8)
  {
    return new AudioBookDetailsPresenterImplFactory(paramProvider, paramProvider1, paramProvider2, paramProvider3, paramProvider4, paramProvider5, paramProvider6, paramProvider7, paramProvider8);
  }
}
