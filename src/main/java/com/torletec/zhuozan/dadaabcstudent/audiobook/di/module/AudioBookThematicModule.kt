/*
 * Binds AudioBookThematicActivity as the thematic screen's View and AudioBookThematicPresenterImpl
 * as its Presenter. Code injected with AudioBookThematicContract types therefore receives these
 * concrete classes without naming them.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module

import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicContract
import com.torletec.zhuozan.dadaabcstudent.audiobook.thematic.AudioBookThematicPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class AudioBookThematicModule {

  @Provides fun providesView(activity: AudioBookThematicActivity): AudioBookThematicContract.View = activity

  @Provides fun providesPresenter(presenter: AudioBookThematicPresenterImpl): AudioBookThematicContract.Presenter = presenter

}
