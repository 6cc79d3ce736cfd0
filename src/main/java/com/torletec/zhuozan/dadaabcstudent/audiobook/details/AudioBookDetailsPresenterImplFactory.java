/*
 * Builds AudioBookDetailsPresenterImpl instances: get delegates to createPresenter, which hands
 * the nine stored providers to the static newPresenter. newPresenter constructs the presenter with
 * a view and then sets nine fields through the static setters of
 * AudioBookDetailsPresenterImplMembersInjector. It uses the same order as that class's
 * injectMembers. Every get call returns a new presenter, and every provider is read at that moment
 * rather than when the factory is built.
 */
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
 * Builds the presenter by constructor plus field injection.
 */
public final class AudioBookDetailsPresenterImplFactory
  implements Factory<AudioBookDetailsPresenterImpl>
{
  /**
   * These fields are final and are read only on each get, so one factory can serve many
   * presenters.
   */
  private final Provider<AudioBookDetailsContract.View> viewProvider;
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<IMediaPlayer2> playerProvider;
  private final Provider<AudioBookStateObservable> stateObservableProvider;
  private final Provider<AudioBookRecordHelper> recordHelperProvider;
  private final Provider<PropertyPreference> preferenceProvider;
  private final Provider<IFileSystemManager> fileSystemManagerProvider;
  private final Provider<UploadApi> uploadApiProvider;
  private final Provider<Handler> handlerProvider;
  
  /**
   * Nothing is cached here: each call runs the full construct-then-inject sequence and returns a
   * separate object.
   */
  @Override
  public AudioBookDetailsPresenterImpl get()
  {
    return createPresenter();
  }
  
  public AudioBookDetailsPresenterImplFactory(Provider<AudioBookDetailsContract.View> viewProvider, Provider<ApiService> apiServiceProvider, Provider<IMediaPlayer2> playerProvider, Provider<AudioBookStateObservable> stateObservableProvider, Provider<AudioBookRecordHelper> recordHelperProvider, Provider<PropertyPreference> preferenceProvider, Provider<IFileSystemManager> fileSystemManagerProvider, Provider<UploadApi> uploadApiProvider, Provider<Handler> handlerProvider)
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
   * Public, so callers holding the factory can build a presenter without going through the Factory
   * interface.
   */
  public AudioBookDetailsPresenterImpl createPresenter()
  {
    return newPresenter(this.viewProvider, this.apiServiceProvider, this.playerProvider, this.stateObservableProvider, this.recordHelperProvider, this.preferenceProvider, this.fileSystemManagerProvider, this.uploadApiProvider, this.handlerProvider);
  }
  
  /**
   * The view provider is read twice, once for the constructor argument and once for injectView, so
   * with an unscoped provider the view field may end up as a different object from the one the
   * constructor received. This method assigns the injected fields only after the constructor
   * returns, so they are not yet set by it while the constructor runs.
   */
  public static AudioBookDetailsPresenterImpl newPresenter(Provider<AudioBookDetailsContract.View> viewProvider, Provider<ApiService> apiServiceProvider, Provider<IMediaPlayer2> playerProvider, Provider<AudioBookStateObservable> stateObservableProvider, Provider<AudioBookRecordHelper> recordHelperProvider, Provider<PropertyPreference> preferenceProvider, Provider<IFileSystemManager> fileSystemManagerProvider, Provider<UploadApi> uploadApiProvider, Provider<Handler> handlerProvider)
  {
    AudioBookDetailsPresenterImpl presenter = new AudioBookDetailsPresenterImpl(viewProvider.get());
    // Setter order mirrors injectMembers. injectPlayer stores into mediaPlayer and
    // injectMainHandler into mainHandler, so setter names and field names differ.
    AudioBookDetailsPresenterImplMembersInjector.injectView(presenter, viewProvider.get());
    AudioBookDetailsPresenterImplMembersInjector.injectApiService(presenter, apiServiceProvider.get());
    AudioBookDetailsPresenterImplMembersInjector.injectPlayer(presenter, playerProvider.get());
    AudioBookDetailsPresenterImplMembersInjector.injectStateObservable(presenter, stateObservableProvider.get());
    AudioBookDetailsPresenterImplMembersInjector.injectRecordHelper(presenter, recordHelperProvider.get());
    AudioBookDetailsPresenterImplMembersInjector.injectPreference(presenter, preferenceProvider.get());
    AudioBookDetailsPresenterImplMembersInjector.injectFileSystemManager(presenter, fileSystemManagerProvider.get());
    AudioBookDetailsPresenterImplMembersInjector.injectUploadApi(presenter, uploadApiProvider.get());
    AudioBookDetailsPresenterImplMembersInjector.injectMainHandler(presenter, handlerProvider.get());
    return presenter;
  }
  
  /**
   * Static entry point that only stores the providers; nothing is resolved until get is called.
   */
  public static AudioBookDetailsPresenterImplFactory create(Provider<AudioBookDetailsContract.View> viewProvider, Provider<ApiService> apiServiceProvider, Provider<IMediaPlayer2> playerProvider, Provider<AudioBookStateObservable> stateObservableProvider, Provider<AudioBookRecordHelper> recordHelperProvider, Provider<PropertyPreference> preferenceProvider, Provider<IFileSystemManager> fileSystemManagerProvider, Provider<UploadApi> uploadApiProvider, Provider<Handler> handlerProvider)
  {
    return new AudioBookDetailsPresenterImplFactory(viewProvider, apiServiceProvider, playerProvider, stateObservableProvider, recordHelperProvider, preferenceProvider, fileSystemManagerProvider, uploadApiProvider, handlerProvider);
  }
}
