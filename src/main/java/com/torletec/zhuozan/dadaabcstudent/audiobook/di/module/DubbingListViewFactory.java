/*
 * Yields the dubbing list View contract by taking the DubbingListActivity from a provider and
 * converting it with DubbingListModule.providesView. Both get() and the static provideInstance
 * fetch the activity, convert it, and reject a null result.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.list.dubbing.DubbingListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DubbingListViewFactory implements Factory<DubbingListContract.View> {

    /**
     * Set by the two-argument constructor; get() throws without them.
     */
    private DubbingListModule module;

    private Provider<DubbingListActivity> activityProvider;

    public DubbingListViewFactory(
            DubbingListModule module, Provider<DubbingListActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public DubbingListContract.View get() {
        // A null from providesView raises a NullPointerException with the message below instead of
        // returning null to the injector.
        return Preconditions.checkNotNull(
                module.providesView(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DubbingListContract.View provideInstance(
            DubbingListModule module, Provider<DubbingListActivity> activityProvider) {
        // Resolves the provider and defers to proxyProvidesView, which keeps the null check in one
        // place for static callers.
        return proxyProvidesView(module, activityProvider.get());
    }

    public static DubbingListContract.View proxyProvidesView(
            DubbingListModule module, DubbingListActivity activity) {
        return Preconditions.checkNotNull(
                module.providesView(activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
