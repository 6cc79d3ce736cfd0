/*
 * Lets Dagger hand out the learning center contract types, returning the fragment as the View and
 * the presenter class as the Presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.main

import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterContract
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterFragment
import com.torletec.zhuozan.dadaabcstudent.main.learning.LearningCenterPresenter
import dagger.Module
import dagger.Provides

@Module
class LearningCenterModule{

    @Provides
    fun providesView(learningCenterFragment: LearningCenterFragment) : LearningCenterContract.View = learningCenterFragment

    /**
     * Dagger must be able to supply LearningCenterPresenter itself for this method to resolve.
     */
    @Provides
    fun providesPresenter(presenter : LearningCenterPresenter): LearningCenterContract.Presenter = presenter
}
