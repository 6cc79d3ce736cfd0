/*
 * Wires the audiobook result screen's contract. AudioBookResultActivity is bound as its View and
 * AudioResultPresenterImpl as its Presenter, so Dagger injects each side through the
 * AudioBookResultContract interfaces.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module

import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioBookResultActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioBookResultContract
import com.torletec.zhuozan.dadaabcstudent.audiobook.result.AudioResultPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class AudioBookResultModule {

  @Provides fun providesView(activity: AudioBookResultActivity): AudioBookResultContract.View = activity

  @Provides fun providesPresenter(presenter: AudioResultPresenterImpl): AudioBookResultContract.Presenter = presenter

}
