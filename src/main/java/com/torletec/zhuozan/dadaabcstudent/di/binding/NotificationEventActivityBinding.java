/*
 * A component that includes this module can create the subcomponent below, whose Builder takes the
 * NotificationEventActivity instance. NotificationEventModule supplies the bindings used to inject
 * it.
 */
package com.torletec.zhuozan.dadaabcstudent.di.binding;

import com.torletec.zhuozan.dadaabcstudent.notification.NotificationEventActivity;
import com.torletec.zhuozan.dadaabcstudent.notification.di.NotificationEventModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Declares the subcomponent that injects NotificationEventActivity through AndroidInjector.
 */
@dagger.Module(subcomponents = NotificationEventActivityBinding.NotificationEventActivitySubcomponent.class)
public abstract class NotificationEventActivityBinding {

  @Subcomponent(modules = NotificationEventModule.class)
  public interface NotificationEventActivitySubcomponent extends AndroidInjector<NotificationEventActivity> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NotificationEventActivity> {}
  }
}
