/*
 * Dagger module that binds the presenter interface to OralPracticeListPresenterImpl and provides
 * OralPracticeListActivity as both the View and the Context, so one activity instance fills both
 * roles.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list

import android.content.Context

import dagger.Module
import dagger.Provides

@Module
class OralPracticeListModule {

    @Provides
    fun providesPresenter(detailsPresenter : OralPracticeListPresenterImpl) : OralPracticeListContract.Presenter{
        return detailsPresenter
    }

    @Provides
    fun providesView(aty: OralPracticeListActivity) : OralPracticeListContract.View {
        return aty
    }

    @Provides
    fun providesContext(aty: OralPracticeListActivity) : Context {
        return aty
    }
}
