/*
 * Exposes an UploadLearningResultPresenterImpl as the UploadLearningResultContract.Presenter
 * interface by passing it through UploadLearningModule.providesPresenter. get calls the instance
 * provide, which forwards the module and the implementation provider to the static overload. That
 * overload resolves the implementation and passes it to the method that calls the module.
 */
package com.torletec.zhuozan.dadaabcstudent.di.module.uploadlearning;

import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultContract;
import com.torletec.zhuozan.dadaabcstudent.uploadlearning.UploadLearningResultPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadLearningResultPresenterFactory implements Factory<UploadLearningResultContract.Presenter> {
    private UploadLearningModule module;
    private Provider<UploadLearningResultPresenterImpl> presenterProvider;

    public UploadLearningResultPresenterFactory(UploadLearningModule module, Provider<UploadLearningResultPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public UploadLearningResultContract.Presenter get() {
        return provide();
    }

    public static UploadLearningResultContract.Presenter provide(UploadLearningModule module, UploadLearningResultPresenterImpl presenter) {
        // Throws with the given message if the module returns null instead of a presenter.
        return Preconditions.checkNotNull(module.providesPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
    }

    public UploadLearningResultContract.Presenter provide() {
        return provide(this.module, this.presenterProvider);
    }

    public static UploadLearningResultContract.Presenter provide(UploadLearningModule module, Provider<UploadLearningResultPresenterImpl> presenterProvider) {
        // The implementation is fetched from its provider on every call, so the provider's scoping
        // decides whether presenters are shared.
        return provide(module, presenterProvider.get());
    }
}
