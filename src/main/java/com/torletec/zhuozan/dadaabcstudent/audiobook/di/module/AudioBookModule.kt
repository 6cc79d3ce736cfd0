/*
 * Binds the audiobook screen's MVP contract for Dagger. The activity serves as
 * AudioBookContract.View, and AudioBookPresenterImpl is exposed as the Presenter, so both sides
 * are injected by interface.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module

import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookContract
import com.torletec.zhuozan.dadaabcstudent.audiobook.AudioBookPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class AudioBookModule {

  @Provides fun providesView(activity: AudioBookActivity): AudioBookContract.View = activity

  @Provides fun providesPresenter(presenter: AudioBookPresenterImpl): AudioBookContract.Presenter = presenter

}
