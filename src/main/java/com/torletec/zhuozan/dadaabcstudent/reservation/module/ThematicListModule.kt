/*
 * Binds ThematicListActivity as ThematicListContract.View and ThematicListPresenter as the
 * Presenter. With these bindings, injection for the list screen gets the activity as its view and
 * a Dagger-built presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module

import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListContract
import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListPresenter
import dagger.Module
import dagger.Provides

@Module
class ThematicListModule {
    @Provides
    fun providesView(activity: ThematicListActivity): ThematicListContract.View {
        return activity
    }
    @Provides
    fun providesPresenter(presenter: ThematicListPresenter): ThematicListContract.Presenter {
        return presenter
    }
}
