/*
 * Maps the liked-picture list screen's contract onto its concrete classes.
 * MyPictureLikesListActivity serves as the View and MyPictureLikesListPresenterImpl as the
 * Presenter, and both are injected under MyPictureLikesListContract's interface types.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListContract
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes.MyPictureLikesListPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class MyPictureLikesModule {

  @Provides fun providesView(activity: MyPictureLikesListActivity): MyPictureLikesListContract.View = activity
  @Provides fun providesPresenter(presenter: MyPictureLikesListPresenterImpl): MyPictureLikesListContract.Presenter = presenter
}
