/*
 * Has Dagger's Android support generate an injector subcomponent for FinalPublishVideoActivity,
 * built from the bindings in FinalPublishModule.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.di.inject

import com.torletec.zhuozan.dadaabcstudent.talentshow.di.inject.module.FinalPublishModule
import com.torletec.zhuozan.dadaabcstudent.talentshow.publish.FinalPublishVideoActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface TalentshowActivityModule {

    /**
     * The subcomponent is bound to the activity instance being injected, which lets the module
     * take it as a parameter.
     */
    @ContributesAndroidInjector(modules = [FinalPublishModule::class])
    fun finalPublishActivity(): FinalPublishVideoActivity

}
