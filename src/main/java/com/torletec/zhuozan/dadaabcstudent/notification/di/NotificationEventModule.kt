/*
 * Supplies the notification event contract to Dagger, binding the Presenter to
 * NotificationEventPresenter and the View to NotificationEventActivity.
 */
package com.torletec.zhuozan.dadaabcstudent.notification.di

import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventActivity
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventContract
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventPresenter
import dagger.Module
import dagger.Provides

@Module
class NotificationEventModule{

    @Provides
    fun providesPresenter (presenter : NotificationEventPresenter): NotificationEventContract.Presenter = presenter


    /**
     * Returns the activity instance it receives, so each View request in this graph resolves to
     * that activity.
     */
    @Provides
    fun providesView (activity : NotificationEventActivity) : NotificationEventContract.View = activity
}
