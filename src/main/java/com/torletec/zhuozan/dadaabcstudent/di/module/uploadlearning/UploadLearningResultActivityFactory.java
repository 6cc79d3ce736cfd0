/*
 * Supplies the upload-learning result View by asking UploadLearningModule.providesView to map the
 * activity. create builds the factory from a module and an activity provider. get then runs
 * through the instance provide and the static overloads: first the activity is pulled from its
 * provider, then it is passed to the module. A null result is rejected before it is returned.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.uploadlearning;

import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultContract;
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadLearningResultActivityFactory implements Factory<UploadLearningResultContract.View> {
    private UploadLearningModule module;
    private Provider<UploadLearningResultActivity> activityProvider;

    public UploadLearningResultActivityFactory(UploadLearningModule module, Provider<UploadLearningResultActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    /**
     * Has the same effect as the constructor. The activity is not looked up here, only on each
     * later get.
     */
    public static UploadLearningResultActivityFactory create(UploadLearningModule module, Provider<UploadLearningResultActivity> activityProvider) {
        return new UploadLearningResultActivityFactory(module, activityProvider);
    }

    @Override
    public UploadLearningResultContract.View get() {
        return provide();
    }

    public static UploadLearningResultContract.View provide(UploadLearningModule module, UploadLearningResultActivity activity) {
        // A null from providesView throws with the given message, because this binding is not
        // declared nullable.
        return Preconditions.checkNotNull(module.providesView(activity), "Cannot return null from a non-@Nullable @Provides method");
    }

    public UploadLearningResultContract.View provide() {
        return provide(this.module, this.activityProvider);
    }

    public static UploadLearningResultContract.View provide(UploadLearningModule module, Provider<UploadLearningResultActivity> activityProvider) {
        return provide(module, activityProvider.get());
    }
}
