/*
 * Hands out Handler from HandlerModule by calling provideHandler, from get or from the static
 * method of the same name.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module;

import android.os.Handler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the Handler binding of HandlerModule (HandlerModule.provideHandler()).
 */
public final class HandlerModule_ProvideHandlerFactory implements Factory<Handler> {
    private final HandlerModule module;

    public HandlerModule_ProvideHandlerFactory(HandlerModule module) {
        this.module = module;
    }

    @Override
    public Handler get() {
        return provideHandler(module);
    }

    public static HandlerModule_ProvideHandlerFactory create(HandlerModule module) {
        return new HandlerModule_ProvideHandlerFactory(module);
    }

    public static Handler provideHandler(HandlerModule module) {
        // HandlerModule builds a new Handler each time and this factory keeps none, so each get
        // returns a fresh main-looper Handler. A null would throw.
        return Preconditions.checkNotNull(module.provideHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
