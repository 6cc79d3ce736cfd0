/*
 * Dagger module that hands out the activity as the record screen's view contract, and also
 * includes the bindings of ActivityModule.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.record

import com.torletec.zhuozan.dadaabcstudent.common.di.module.ActivityModule
import dagger.Module
import dagger.Provides

@Module(
        includes = arrayOf(ActivityModule::class)
)
class OralPracticeRecordModule constructor() {
    @Provides
    fun providesOralPracticeRecordView(oralPracticeRecordActivity: OralPracticeRecordActivity): OralPracticeRecordContract.View {
        return oralPracticeRecordActivity
    }
}
