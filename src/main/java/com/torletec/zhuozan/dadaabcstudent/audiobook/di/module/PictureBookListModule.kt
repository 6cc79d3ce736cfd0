/*
 * Binds PictureBookListActivity as the picture book list's View and PictureBookListPresenterImpl
 * as its Presenter. Both are then injected under PictureBookListContract's interface types instead
 * of their concrete classes.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListContract
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.picture.PictureBookListPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class PictureBookListModule {

  @Provides fun providesView(activity: PictureBookListActivity): PictureBookListContract.View = activity

  @Provides fun providesPresenter(presenter: PictureBookListPresenterImpl): PictureBookListContract.Presenter = presenter
}
