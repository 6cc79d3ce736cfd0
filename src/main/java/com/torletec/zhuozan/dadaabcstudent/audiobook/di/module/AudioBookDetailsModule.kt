/*
 * Supplies the Dagger bindings for the audiobook details screen, adding to those from
 * ActivityModule. The activity is bound as the contract's View, and AudioBookDetailsPresenterImpl
 * is bound as its Presenter. The other providers build the screen's helpers: a ring drawable, an
 * ExoPlayer-backed player, a state observable and a bitmap cache. They also build a recording
 * chain, in which AudioBookRecordHelper gets the IFileSystemManager made here. None of these
 * providers has a scope annotation, so each injection gets a new instance.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module

import android.content.Context
import com.torletec.zhuozan.base.utils.BitmapCache
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsContract
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookDetailsPresenterImpl
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookRecordHelper
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookStateObservable
import com.torletec.zhuozan.dadaabcstudent.audiobook.details.AudioBookRecordPathFactory
import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.dadaabcstudent.common.FileSystemManagerImpl
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager
import com.torletec.zhuozan.dadaabcstudent.common.di.module.ActivityModule
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.ExoPlayerMediaPlayer
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.IMediaPlayer2
import com.torletec.zhuozan.dadaabcstudent.model.Account
import com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable.CirqueDrawable
import com.torletec.zhuozan.widget.DensityUtils
import dagger.Module
import dagger.Provides

@Module(
  includes = [
    ActivityModule::class
  ]
)
class AudioBookDetailsModule {

  /**
   * Binding the activity as View lets the presenter depend on the contract interface instead of
   * the activity class.
   */
  @Provides fun providesView(activity: AudioBookDetailsActivity): AudioBookDetailsContract.View = activity
  @Provides fun providesPresenter(presenter: AudioBookDetailsPresenterImpl): AudioBookDetailsContract.Presenter = presenter

  @Provides
  fun providesRecordDrawable(activity: AudioBookDetailsActivity): CirqueDrawable {

    val context = activity as Context

    val circleColor = DensityUtils.getColor(context, R.color.common_colorAccent)
    // 转 Px
    val strokeWidth = DensityUtils.dp2px(context, 2F)
    val antiAliase = true
    val defaultCircleColor = DensityUtils.getColor(context, R.color.common_dada_gray_2)
    // The arguments are passed in this order: circle colour, stroke width in px, anti-alias flag,
    // then default colour.
    return CirqueDrawable(
        circleColor,
        strokeWidth,
        antiAliase,
        defaultCircleColor
    )
  }

  @Provides
  fun providesMediaPlayer(activity: AudioBookDetailsActivity): IMediaPlayer2 {
    return ExoPlayerMediaPlayer()
  }

  @Provides
  fun providesAudioBookStateObservable() = AudioBookStateObservable()

  @Provides
  fun providesRecordFileSystem(
      activity: AudioBookDetailsActivity,
      account: Account?
  ): IFileSystemManager {
    // The recording root path is built from both the context and the injected Account, which may
    // be null.
    val context = activity as Context

    return FileSystemManagerImpl(
        rootPath = AudioBookRecordPathFactory.createRootPath(
            context = context,
            account = account
        )
    )
  }
  @Provides
  fun providesAudioBookRecordHelper(
      fileSystem: IFileSystemManager
  ): AudioBookRecordHelper {
    // The helper's files live under the record root path set up by providesRecordFileSystem above.
    return AudioBookRecordHelper(fileSystemManager = fileSystem)
  }

  /**
   * Each injection builds a new cache with maxSize 5.
   */
  @Provides
  fun providesBitmapCache(): BitmapCache = BitmapCache.createNewInstance(maxSize = 5)
}
