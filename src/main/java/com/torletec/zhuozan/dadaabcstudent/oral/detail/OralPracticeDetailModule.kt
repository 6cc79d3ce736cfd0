/*
 * Dagger module for the oral-practice detail screen. It binds the presenter and view contracts to
 * their concrete classes and builds the state observable, the media manager, the pager adapter and
 * three database helpers. None of these methods carries a scope annotation. Each request for a
 * type constructed here therefore runs its method again and receives a new object. Bindings from
 * ActivityModule join this graph through the includes list.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import com.torletec.zhuozan.dadaabcstudent.common.di.module.ActivityModule
import com.torletec.zhuozan.dadaabcstudent.common.widget.exoplayer.ExoMediaPlayer
import com.torletec.zhuozan.dadaabcstudent.oral.detail.media.OralPracticeMediaManager
import com.torletec.zhuozan.dadaabcstudent.oral.detail.player.OralPracticeMediaManagerImpl
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable
import com.torletec.zhuozan.dadaabcstudent.provider.local.DadaSQLiteOpenHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateCnScoreDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateDbHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateScoreDbHelper
import dagger.Module
import dagger.Provides

@Module(includes = [ActivityModule::class])
class OralPracticeDetailModule {

    @Provides
    fun providesPresenter(presenter: OralPracticeDetailPresenter): OralPracticeDetailContract.Presenter = presenter

    @Provides
    fun providesView(aty: OralPracticeDetailActivity): OralPracticeDetailContract.View = aty

    @Provides
    fun providesOralStateObservable(): OralStateObservable = OralStateObservable()

    /**
     * The activity is passed as Context both to the media manager and to the ExoMediaPlayer it
     * wraps.
     */
    @Provides
    fun providesOralPracticeMediaManager(context: OralPracticeDetailActivity): OralPracticeMediaManager = OralPracticeMediaManagerImpl(context, ExoMediaPlayer(context))

    @Provides
    fun providesEvaluateDbHelper(): EvaluateDbHelper {
        // Each database helper provided here is built over DadaSQLiteOpenHelper.getInstance().
        return EvaluateDbHelper(DadaSQLiteOpenHelper.getInstance())
    }

    @Provides
    fun providesOralDetailsPagerAdapter(context: OralPracticeDetailActivity): OralDetailsPagerAdapter = OralDetailsPagerAdapter(context)

    @Provides
    fun providesEvaluateCnScoreDbHelper(): EvaluateCnScoreDbHelper = EvaluateCnScoreDbHelper(DadaSQLiteOpenHelper.getInstance())

    @Provides
    fun providesEvaluateScoreDbHelper() :EvaluateScoreDbHelper = EvaluateScoreDbHelper(DadaSQLiteOpenHelper.getInstance())

}
