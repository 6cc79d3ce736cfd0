/*
 * Exposes a NotificationEventPresenter as the NotificationEventContract.Presenter interface
 * through NotificationEventModule.providesPresenter. get calls the instance provide, which
 * forwards the module and the presenter provider to the static overload. That overload fetches the
 * concrete presenter before the module call.
 */
package com.torletec.zhuozan.dadaabcstudent.notification.di;

import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventContract;
import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NotificationEventPresenterFactory implements Factory<NotificationEventContract.Presenter> {
    private NotificationEventModule module;
    private Provider<NotificationEventPresenter> presenterProvider;

    public NotificationEventPresenterFactory(NotificationEventModule module, Provider<NotificationEventPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public NotificationEventContract.Presenter get() {
        return provide();
    }

    public static NotificationEventContract.Presenter provide(NotificationEventModule module, NotificationEventPresenter presenter) {
        // A null from providesPresenter throws with the given message, because this binding is not
        // declared nullable.
        return Preconditions.checkNotNull(module.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }

    public NotificationEventContract.Presenter provide() {
        return provide(this.module, this.presenterProvider);
    }

    public static NotificationEventContract.Presenter provide(NotificationEventModule module, Provider<NotificationEventPresenter> presenterProvider) {
        // The concrete presenter is resolved again on every call, so whether it is shared depends
        // on how its provider is bound.
        return provide(module, presenterProvider.get());
    }
}
