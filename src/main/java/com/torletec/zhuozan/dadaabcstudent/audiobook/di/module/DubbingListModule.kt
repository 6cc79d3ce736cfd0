/*
 * Dagger module for the dubbing list screen that binds the activity as the contract's View and
 * DubbingListPresenterImpl as its Presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListContract
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class DubbingListModule {

    @Provides
    fun providesView(activity: DubbingListActivity): DubbingListContract.View = activity

    /**
     * The implementation arrives as a parameter, so Dagger must be able to construct or obtain it.
     */
    @Provides
    fun providesPresenter(presenter: DubbingListPresenterImpl):
            DubbingListContract.Presenter = presenter

}
