/*
 * Hands out AccountManager from AccountModule. get and the static provide both call
 * providesAccountManager, and create is a static way to build the factory.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.module;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the AccountManager binding of AccountModule (AccountModule.providesAccountManager()).
 */
public final class AccountManagerFactory implements Factory<AccountManager> {
    private final AccountModule module;

    public AccountManagerFactory(AccountModule module) {
        this.module = module;
    }

    @Override
    public AccountManager get() {
        return provide(module);
    }

    public static AccountManagerFactory create(AccountModule module) {
        return new AccountManagerFactory(module);
    }

    public static AccountManager provide(AccountModule module) {
        // The module is asked again on every call and nothing is kept here. A null result throws
        // NullPointerException carrying this message.
        return Preconditions.checkNotNull(module.providesAccountManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
