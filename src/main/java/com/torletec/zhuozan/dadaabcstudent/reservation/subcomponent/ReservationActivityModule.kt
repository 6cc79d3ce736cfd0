/*
 * Registers, through Dagger Android, an injector subcomponent for each of four reservation
 * activities. Each generated subcomponent takes its bindings from the module named beside it.
 * Dagger reads only these abstract method signatures, and none of them is called at runtime.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent

import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCourseActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ChooseBookModule
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicCollectModule
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicCourseModule
import com.torletec.zhuozan.dadaabcstudent.reservation.module.ThematicListModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface ReservationActivityModule {

    /**
     * Changing a listed module changes what that activity's subcomponent can inject, and an
     * activity left out of this interface cannot be injected this way.
     */
    @ContributesAndroidInjector(modules = [ThematicListModule::class])
    fun thematicActivity(): ThematicListActivity

    @ContributesAndroidInjector(modules = [ThematicCourseModule::class])
    fun thematicDetailActivity(): ThematicCourseActivity

    @ContributesAndroidInjector(modules = [ThematicCollectModule::class])
    fun thematicCollectActivity(): ThematicCollectActivity

    @ContributesAndroidInjector(modules = [ChooseBookModule::class])
    fun chooseBookActivity(): ChooseBookActivity

}
