/*
 * Same bindings as FinishedFragmentModule but for ThematicCollectFragment: the fragment is bound
 * as ThematicFragmentContract.View and ThematicFragmentPresenter as the Presenter. As a result,
 * both fragment types share one presenter class.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectFragment
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentContract
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicFragmentPresenter
import dagger.Module
import dagger.Provides

@Module
class ThematicCollectFragmentModule {
    @Provides
    fun providesPresenter(presenter: ThematicFragmentPresenter): ThematicFragmentContract.Presenter {
        return presenter
    }

    @Provides
    fun providesThematicCollectFragment(thematicCollectFragment: ThematicCollectFragment): ThematicFragmentContract.View {
        return thematicCollectFragment
    }

}
