package com.torletec.zhuozan.dadaabcstudent.reservation.subcomponent

import com.torletec.zhuozan.dadaabcstudent.reservation.ThematicListActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ChooseBookActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCollectActivity
import com.torletec.zhuozan.dadaabcstudent.reservation.detail.ThematicCourseActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Dagger generates a subcomponent for each method here, so these activities can receive field
 * injection.
 */
@Module
interface ReservationActivityModule {

    /**
     * Adding a reservation activity needs another method like these, or injecting it fails at
     * runtime.
     */
    @ContributesAndroidInjector
    fun thematicActivity(): ThematicListActivity

    @ContributesAndroidInjector
    fun thematicDetailActivity(): ThematicCourseActivity

    @ContributesAndroidInjector
    fun thematicCollectActivity(): ThematicCollectActivity

    @ContributesAndroidInjector
    fun chooseBookActivity(): ChooseBookActivity

}
