/*
 * Fills the presenter and model fields of a ThematicListActivity from two providers, a
 * ThematicListContract.Presenter and a PropertyPreference. injectMembers forwards to
 * injectDependencies, which asks each provider once and assigns through static setters that can
 * also be called directly.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation;

import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThematicListActivityInjector implements MembersInjector<ThematicListActivity> {
    private Provider<ThematicListContract.Presenter> presenterProvider;

    /**
     * Supplies the PropertyPreference stored in the activity's model field.
     */
    private Provider<PropertyPreference> modelProvider;

    public ThematicListActivityInjector(Provider<ThematicListContract.Presenter> presenterProvider,
                                        Provider<PropertyPreference> modelProvider) {
        this.presenterProvider = presenterProvider;
        this.modelProvider = modelProvider;
    }

    @Override
    public void injectMembers(ThematicListActivity instance) {
        injectDependencies(instance);
    }

    public void injectDependencies(ThematicListActivity instance) {
        // Presenter is assigned before model. The setters are independent field writes, so
        // swapping them does not change the outcome.
        setPresenter(instance, presenterProvider.get());
        setModel(instance, modelProvider.get());
    }

    public static void setPresenter(ThematicListActivity instance, ThematicListContract.Presenter presenter) {
        instance.presenter = presenter;
    }

    public static void setModel(ThematicListActivity instance, PropertyPreference model) {
        instance.model = model;
    }
}
