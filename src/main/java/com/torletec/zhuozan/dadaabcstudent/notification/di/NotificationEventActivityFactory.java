/*
 * Produces the notification-event View by handing the activity to
 * NotificationEventModule.providesView. get calls the instance provide, which sends the stored
 * module and activity provider to the static overload. That overload pulls the activity from its
 * provider and passes it to the static method that calls the module and checks the result.
 */
package com.torletec.zhuozan.dadaabcstudent.notification.di;

import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventActivity;
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NotificationEventActivityFactory implements Factory<NotificationEventContract.View> {
    private NotificationEventModule module;
    private Provider<NotificationEventActivity> activityProvider;

    public NotificationEventActivityFactory(NotificationEventModule module, Provider<NotificationEventActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public NotificationEventContract.View get() {
        return provide();
    }

    public static NotificationEventContract.View provide(NotificationEventModule module, NotificationEventActivity activity) {
        // If the module returns null, checkNotNull throws here with the given message, so no null
        // View reaches the presenter.
        return Preconditions.checkNotNull(module.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
    }

    public NotificationEventContract.View provide() {
        return provide(this.module, this.activityProvider);
    }

    public static NotificationEventContract.View provide(NotificationEventModule module, Provider<NotificationEventActivity> activityProvider) {
        return provide(module, activityProvider.get());
    }
}
