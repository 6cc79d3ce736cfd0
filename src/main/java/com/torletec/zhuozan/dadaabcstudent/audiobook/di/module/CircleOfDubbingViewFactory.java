/*
 * Obtains the dubbing-circle View contract by fetching the CircleOfDubbingActivity from a provider
 * and handing it to CircleOfDubbingModule.providesView. The instance and static methods share the
 * same three steps: fetch, convert through the module, reject null.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.di.module;

import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingActivity;
import com.torletec.zhuozan.dadaabcstudent.audiobook.function.CircleOfDubbingContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CircleOfDubbingViewFactory implements Factory<CircleOfDubbingContract.View> {

    /**
     * These fields are assigned by the constructor.
     */
    private CircleOfDubbingModule module;

    /**
     * Kept unresolved, so the activity is looked up only when get() runs.
     */
    private Provider<CircleOfDubbingActivity> activityProvider;

    public CircleOfDubbingViewFactory(
            CircleOfDubbingModule module, Provider<CircleOfDubbingActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public CircleOfDubbingContract.View get() {
        return Preconditions.checkNotNull(
                module.providesView(activityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CircleOfDubbingContract.View provideInstance(
            CircleOfDubbingModule module, Provider<CircleOfDubbingActivity> activityProvider) {
        return proxyProvidesView(module, activityProvider.get());
    }

    public static CircleOfDubbingContract.View proxyProvidesView(
            CircleOfDubbingModule module, CircleOfDubbingActivity activity) {
        // A null return from providesView becomes a NullPointerException with the message below. A
        // non-null value is returned as is.
        return Preconditions.checkNotNull(
                module.providesView(activity),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
