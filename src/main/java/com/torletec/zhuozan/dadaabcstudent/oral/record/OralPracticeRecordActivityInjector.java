/*
 * Assigns an OralPracticeRecordPresenter taken from a provider to the presenter field of an
 * OralPracticeRecordActivity.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.record;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * 执行注入的类
 * 实现了 MembersInjector
 */

public final class OralPracticeRecordActivityInjector implements MembersInjector<OralPracticeRecordActivity> {
    /**
     * 声明要注入的变量
     */
    private Provider<OralPracticeRecordPresenter> presenterProvider;

    public OralPracticeRecordActivityInjector(Provider<OralPracticeRecordPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(OralPracticeRecordActivity instance) {
        injectDependencies(instance);
    }

    public void injectDependencies(OralPracticeRecordActivity instance) {
        // One get per injection. Calling injectMembers again replaces the presenter the activity
        // already holds.
        setPresenter(instance, presenterProvider.get());
    }

    /**
     * Static, so the field can be set without holding an injector instance.
     */
    public static void setPresenter(OralPracticeRecordActivity instance, OralPracticeRecordPresenter presenter) {
        instance.presenter = presenter;
    }
}
