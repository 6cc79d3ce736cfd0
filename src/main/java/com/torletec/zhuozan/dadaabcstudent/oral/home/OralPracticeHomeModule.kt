/*
 * Supplies the home screen's Dagger bindings: the activity stands in as the contract's View, and
 * the config book list adapter is built around that activity.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.home

import com.torletec.zhuozan.dadaabcstudent.common.di.module.ActivityModule
import com.torletec.zhuozan.dadaabcstudent.oral.home.adapter.OralPracticeHomeConfigBookListAdapter
import dagger.Module
import dagger.Provides

/**
 * Including ActivityModule lets these providers share that module's bindings.
 */
@Module(includes = [ActivityModule::class])
class OralPracticeHomeModule {

    @Provides
    fun providesOralPracticeHomeView(oralPracticeHomeActivity: OralPracticeHomeActivity): OralPracticeHomeContract.View {
        return oralPracticeHomeActivity
    }

    /**
     * A new adapter is built for each injection, since this provider is unscoped.
     */
    @Provides
    fun providesOralPracticeHomeConfigBookListAdapter(oralPracticeHomeActivity: OralPracticeHomeActivity): OralPracticeHomeConfigBookListAdapter {
        return OralPracticeHomeConfigBookListAdapter(oralPracticeHomeActivity)
    }

}
