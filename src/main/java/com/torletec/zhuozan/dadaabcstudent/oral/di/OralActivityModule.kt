package com.torletec.zhuozan.dadaabcstudent.oral.di

import com.torletec.zhuozan.dadaabcstudent.oral.detail.OralPracticeDetailActivity
import com.torletec.zhuozan.dadaabcstudent.oral.detail.rank.OralPracticeRankActivity
import com.torletec.zhuozan.dadaabcstudent.oral.followread.FollowReadActivity
import com.torletec.zhuozan.dadaabcstudent.oral.followread.details.FollowReadDetailsActivity
import com.torletec.zhuozan.dadaabcstudent.oral.home.OralPracticeHomeActivity
import com.torletec.zhuozan.dadaabcstudent.oral.homework.HomeworkActivity
import com.torletec.zhuozan.dadaabcstudent.oral.list.OralPracticeListActivity
import com.torletec.zhuozan.dadaabcstudent.oral.record.OralPracticeRecordActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Dagger generates an Android injector subcomponent for each method here, so every listed activity
 * can receive field injection. An activity not listed gets no generated injector.
 */
@Module
interface OralActivityModule {

    @ContributesAndroidInjector
    fun oralPracticeDetailActivity(): OralPracticeDetailActivity

    @ContributesAndroidInjector
    fun oralPracticeHomeActivity(): OralPracticeHomeActivity

    @ContributesAndroidInjector
    fun oralPracticeListActivity(): OralPracticeListActivity

    @ContributesAndroidInjector
    fun oralPracticeRankActivity(): OralPracticeRankActivity

    @ContributesAndroidInjector
    fun oralPracticeRecordActivity(): OralPracticeRecordActivity

    @ContributesAndroidInjector
    fun followReadActivity(): FollowReadActivity

    @ContributesAndroidInjector
    fun followReadDetailsActivity(): FollowReadDetailsActivity

    @ContributesAndroidInjector
    fun homeworkActivity(): HomeworkActivity


}
