/*
 * Generates the FinishedFragment injector subcomponent, installing FinishedFragmentModule for its
 * view and presenter bindings.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.module

import com.torletec.zhuozan.dadaabcstudent.reservation.detail.FinishedFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface ThematicCourseModule {
    @ContributesAndroidInjector(modules = [FinishedFragmentModule::class])
    fun finishedFragment(): FinishedFragment
}
