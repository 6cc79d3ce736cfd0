/*
 * Creates an OralPracticeRecordPresenter on each get from a view provider and an ApiService
 * provider. providePresenter passes a view to the constructor and then sets the view and
 * apiService fields through the static setters of OralPracticeRecordPresenterInjector. newInstance
 * only calls the constructor.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.record;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OralPracticeRecordPresenterFactory implements Factory<OralPracticeRecordPresenter> {
    private Provider<OralPracticeRecordContract.View> viewProvider;

    private Provider<ApiService> sourceProvider;

    public OralPracticeRecordPresenterFactory(Provider<OralPracticeRecordContract.View> viewProvider,
                                              Provider<ApiService> sourceProvider) {
        this.viewProvider = viewProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public OralPracticeRecordPresenter get() {
        return provide();
    }

    public OralPracticeRecordPresenter provide() {
        return providePresenter(viewProvider, sourceProvider);
    }


    /**
     * The view provider is asked twice, once for the constructor argument and once for setView, so
     * the view field holds the second result.
     */
    public static OralPracticeRecordPresenter providePresenter(Provider<OralPracticeRecordContract.View> viewProvider,
                                                               Provider<ApiService> sourceProvider) {
        // 创建实例
        OralPracticeRecordPresenter instance = new OralPracticeRecordPresenter(viewProvider.get());
        // 注入成员
        OralPracticeRecordPresenterInjector.setView(instance, viewProvider.get());
        // apiService is set last. Until this line the presenter has no ApiService, so the
        // constructor cannot use it.
        OralPracticeRecordPresenterInjector.setSource(instance, sourceProvider.get());
        // 返回实例
        return instance;
    }

    /**
     * Builds the presenter without field injection; view is not set by setView and apiService
     * stays unset.
     */
    public static OralPracticeRecordPresenter newInstance(OralPracticeRecordContract.View view) {
        return new OralPracticeRecordPresenter(view);
    }
}
