/*
 * Dagger module for the dubbing rankings screen that binds the activity as the contract's View and
 * DubbingRankingsPresenter as its Presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module

import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsContract
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.DubbingRankingsPresenter
import dagger.Module
import dagger.Provides

@Module
class DubbingRankingsModule {

    /**
     * The activity must already be available in the Dagger graph for this binding to resolve.
     */
    @Provides
    fun providesView(activity: DubbingRankingsActivity): DubbingRankingsContract.View = activity

    @Provides
    fun providesPresenter(presenter: DubbingRankingsPresenter):
            DubbingRankingsContract.Presenter = presenter

}
