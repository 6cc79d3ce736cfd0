/*
 * Writes the view and apiService fields of an existing OralPracticeRecordPresenter from two
 * providers. injectMembers forwards to injectDependencies, which asks each provider once. The
 * static setters are shared with OralPracticeRecordPresenterFactory, which calls them right after
 * constructing the presenter.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.record;

import com.torletec.zhuozan.dadaabcstudent.common.ApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 为注入的类创建一个辅助类，来进行注入
 * 实现了 MembersInjector
 *
 * MembersInjector#injectMembers(T instance) 方法，来对对象的成员注入依赖。
 * 这里其实就是对成员变量进行赋值
 */

public final class OralPracticeRecordPresenterInjector implements MembersInjector<OralPracticeRecordPresenter> {
    private Provider<OralPracticeRecordContract.View> viewProvider;

    private Provider<ApiService> sourceProvider;

    public OralPracticeRecordPresenterInjector(Provider<OralPracticeRecordContract.View> viewProvider,
                                               Provider<ApiService> sourceProvider) {
        this.viewProvider = viewProvider;
        this.sourceProvider = sourceProvider;
    }

    @Override
    public void injectMembers(OralPracticeRecordPresenter instance) {
        injectDependencies(instance);
    }

    public void injectDependencies(OralPracticeRecordPresenter instance) {
        // 对成员变量进行赋值
        setView(instance, viewProvider.get());
        // Both fields are overwritten on each injection, so a second call replaces the view and
        // ApiService set earlier.
        setSource(instance, sourceProvider.get());
    }

    /**
     * Plain field writes with no checks, so a null view or source is stored as given.
     */
    public static void setView(OralPracticeRecordPresenter instance, OralPracticeRecordContract.View view) {
        instance.view = view;
    }

    public static void setSource(OralPracticeRecordPresenter instance, ApiService source) {
        instance.apiService = source;
    }
}
