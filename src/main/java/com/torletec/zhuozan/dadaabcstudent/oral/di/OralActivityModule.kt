/*
 * Registers the oral-practice screens with Dagger's Android injection, so each activity gets its
 * own subcomponent. The abstract methods are never called: Dagger reads only each return type and
 * annotation. A screen's bindings come from the modules attached to its entry. So a new screen
 * needs its own entry here, and this module must be installed in a parent component for any of it
 * to take effect.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.di

import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailActivity
import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailModule
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankFragmentModule
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralTextBookRankFragmentModule
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankActivity
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadActivity
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadModule
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsModule
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeActivity
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeModule
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivity
import com.torletec.zhuozan.dadaabcstudent.oral.homework.di.module.HomeWorkSubModule
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListActivity
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListModule
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordActivity
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Dagger generates an Android injector subcomponent for each method here, built from the listed
 * per-screen modules, so every listed activity can receive field injection. An activity not listed
 * gets no generated injector.
 */
@Module
interface OralActivityModule {

    /**
     * Bindings from a listed module are visible only inside that activity's subcomponent, not to
     * the other screens declared here.
     */
    @ContributesAndroidInjector(modules = [OralPracticeDetailModule::class])
    fun oralPracticeDetailActivity(): OralPracticeDetailActivity

    @ContributesAndroidInjector(modules = [OralPracticeHomeModule::class])
    fun oralPracticeHomeActivity(): OralPracticeHomeActivity

    @ContributesAndroidInjector(modules = [OralPracticeListModule::class])
    fun oralPracticeListActivity(): OralPracticeListActivity

    /**
     * This is the only entry with two modules. Both rank fragment modules are installed in the
     * rank activity's subcomponent, so their bindings are available there together.
     */
    @ContributesAndroidInjector(modules = [OralPracticeRankFragmentModule::class, OralTextBookRankFragmentModule::class])
    fun oralPracticeRankActivity(): OralPracticeRankActivity

    @ContributesAndroidInjector(modules = [OralPracticeRecordModule::class])
    fun oralPracticeRecordActivity(): OralPracticeRecordActivity

    @ContributesAndroidInjector(modules = [FollowReadModule::class])
    fun followReadActivity(): FollowReadActivity

    @ContributesAndroidInjector(modules = [FollowReadDetailsModule::class])
    fun followReadDetailsActivity(): FollowReadDetailsActivity

    /**
     * This module comes from the homework di.module package, not from beside its activity as the
     * other modules do.
     */
    @ContributesAndroidInjector(modules = [HomeWorkSubModule::class])
    fun homeworkActivity(): HomeworkActivity


}
