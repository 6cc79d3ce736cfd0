/*
 * Supplies the objects injected into HomeworkActivity and pulls in ActivityModule's bindings as
 * well. The activity itself is bound as HomeworkContract.View. It is also passed to the
 * preference, pager adapter and media manager constructors, so all three are tied to that one
 * screen. No provider here has a scope annotation, so Dagger runs the method again each time a
 * type is requested.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.di.module.ActivityModule
import com.torletec.zhuozan.dadaabcstudent.oral.detail.state.OralStateObservable
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivity
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkContract
import com.torletec.zhuozan.dadaabcstudent.oral.homework.adapter.HomeworkOralPagerAdapter
import com.torletec.zhuozan.dadaabcstudent.oral.homework.media.HomeworkOralMediaManager
import com.torletec.zhuozan.dadaabcstudent.oral.homework.media.HomeworkOralMediaManagerImpl
import com.torletec.zhuozan.dadaabcstudent.oral.homework.utils.HomeWorkPreference
import com.torletec.zhuozan.dadaabcstudent.provider.local.DadaSQLiteOpenHelper
import com.torletec.zhuozan.dadaabcstudent.provider.local.EvaluateAfterClassWorkDbHelper
import dagger.Module
import dagger.Provides

@Module(includes = arrayOf(ActivityModule::class))
class HomeWorkSubModule {
    @Provides
    fun providesHomeworkView(activity: HomeworkActivity): HomeworkContract.View {
        return activity
    }

    @Provides
    fun providesHomeWorkPreference(activity: HomeworkActivity): HomeWorkPreference {
        // The mobile number is read when this provider runs. If there is no account or its mobile
        // is null, the literal "unKnow" is passed instead.
        return HomeWorkPreference(activity, AccountManager.account?.mobile ?: "unKnow")
    }

    @Provides
    fun providesHomeworkOralPagerAdapter(activity: HomeworkActivity): HomeworkOralPagerAdapter {
        return HomeworkOralPagerAdapter(activity)
    }

    @Provides
    fun providesHomeworkOralMediaManager(activity: HomeworkActivity): HomeworkOralMediaManager {
        return HomeworkOralMediaManagerImpl(activity)
    }

    @Provides
    fun providesOralStateObservable(): OralStateObservable {
        // Each call returns a new OralStateObservable, so two separate injection points do not
        // share one instance.
        return OralStateObservable()
    }

    @Provides
    fun providesHomeworkOralScoreDbHelper(): EvaluateAfterClassWorkDbHelper {
        return EvaluateAfterClassWorkDbHelper(DadaSQLiteOpenHelper.getInstance())
    }
}
