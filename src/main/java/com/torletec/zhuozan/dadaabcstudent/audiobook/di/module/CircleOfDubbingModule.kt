/*
 * Provides the dubbing screen's MVP pair to Dagger. Requests for CircleOfDubbingContract.View
 * receive the activity, and requests for its Presenter receive the CircleOfDubbingPresenter that
 * Dagger supplies.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module

import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingActivity
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingContract
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingPresenter
import dagger.Module
import dagger.Provides

@Module
class CircleOfDubbingModule {


    @Provides
    fun providesView(activity: CircleOfDubbingActivity): CircleOfDubbingContract.View {

        return activity
    }

    @Provides
    fun providesPresenter(presenter: CircleOfDubbingPresenter): CircleOfDubbingContract.Presenter {

        return presenter
    }
}
