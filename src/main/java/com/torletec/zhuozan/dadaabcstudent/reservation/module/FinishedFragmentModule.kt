/*
 * Dagger bindings for the FinishedFragment injector: the fragment itself serves as
 * ThematicFragmentContract.View and ThematicFragmentPresenter as its Presenter. Because of this,
 * Dagger must be able to construct ThematicFragmentPresenter.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.FinishedFragment
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentContract
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentPresenter
import dagger.Module
import dagger.Provides

@Module
class FinishedFragmentModule {
    @Provides
    fun providesView(finishedFragment: FinishedFragment): ThematicFragmentContract.View {
        return finishedFragment
    }

    @Provides
    fun providesPresenter(presenter: ThematicFragmentPresenter): ThematicFragmentContract.Presenter {
        return presenter
    }
}
