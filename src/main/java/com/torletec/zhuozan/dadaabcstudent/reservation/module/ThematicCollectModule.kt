/*
 * Has Dagger generate an Android injector subcomponent for ThematicCollectFragment that installs
 * ThematicCollectFragmentModule, which supplies that fragment's view and presenter bindings.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface ThematicCollectModule {
    @ContributesAndroidInjector(modules = [(ThematicCollectFragmentModule::class)])
    fun thematicCollectFragment(): ThematicCollectFragment
}
