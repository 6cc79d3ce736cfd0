/*
 * Binds the publish screen's contract types: the activity being injected serves as the View, and
 * the Dagger-built FinalPublishPresenter serves as the Presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.di.inject.module

import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishContract
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishPresenter
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishVideoActivity
import dagger.Module
import dagger.Provides

@Module
class FinalPublishModule {

    @Provides
    fun providesView(activity: FinalPublishVideoActivity): FinalPublishContract.View {
        // The instance is the one held by the activity's subcomponent, so the View is the same
        // activity that receives the injection.
        return activity
    }

    @Provides
    fun providesPresenter(presenter: FinalPublishPresenter): FinalPublishContract.Presenter {
        return presenter
    }
}
