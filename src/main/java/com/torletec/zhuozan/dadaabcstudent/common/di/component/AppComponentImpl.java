/*
 * Implements the app-wide dependency component. The builder takes the application and creates a
 * default instance of each module, and build passes itself to the private constructor, whose
 * initialize copies the modules and wraps the application in an instance provider.
 * PropertyPreference comes from a SingleCheck provider and is reused after it is first created,
 * while account, account manager, API, upload and cache objects are requested from their module or
 * factory on each call with no caching in this class. build throws if no application was given.
 */
package com.torletec.zhuozan.dadaabcstudent.common.di.component;

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager;
import com.torletec.zhuozan.dadaabcstudent.common.ApiService;
import com.torletec.zhuozan.dadaabcstudent.common.CommonApplication;
import com.torletec.zhuozan.dadaabcstudent.common.UploadApi;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.AccountManagerFactory;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.AccountModule;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.PreferenceFactory;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.ApiModule;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.ApiServiceFactory;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.ApplicationModule;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.CacheModule;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.GsonFactory;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.CacheManagerFactory;
import com.torletec.zhuozan.dadaabcstudent.common.di.module.UploadApiFactory;
import com.torletec.zhuozan.dadaabcstudent.model.Account;
import com.torletec.zhuozan.dadaabcstudent.provider.local.CacheManger;
import com.torletec.zhuozan.dadaabcstudent.provider.local.PropertyPreference;
import com.google.gson.Gson;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class AppComponentImpl implements CommonAppComponent {
    private Provider<CommonApplication> commonApplicationProvider;
    private Provider<PropertyPreference> preferenceProvider;
    private ApplicationModule applicationModule;
    private CommonApplication commonApplication;
    private AccountModule accountModule;
    private ApiModule apiModule;
    private CacheModule cacheModule;
    private Provider<Gson> gsonProvider;

    /**
     * Called only from the builder's build, after every module field has been filled and the
     * application checked.
     */
    private AppComponentImpl(AppComponentImpl.AppComponentBuilder builder) {
        this.initialize(builder);
    }

    public static CommonAppComponent.Builder builder() {
        return new AppComponentImpl.AppComponentBuilder();
    }

    private void initialize(AppComponentImpl.AppComponentBuilder builder) {
        // The preference provider below is built from this application provider, so this
        // assignment must come first.
        this.commonApplicationProvider = InstanceFactory.create(builder.commonApplication);
        // SingleCheck keeps the value from the first get, so later providesPreference calls return
        // the PropertyPreference created earlier.
        this.preferenceProvider = SingleCheck.provider(PreferenceFactory.create(builder.applicationModule, this.commonApplicationProvider));
        this.applicationModule = builder.applicationModule;
        this.commonApplication = builder.commonApplication;
        this.accountModule = builder.accountModule;
        this.apiModule = builder.apiModule;
        this.cacheModule = builder.cacheModule;
        this.gsonProvider = SingleCheck.provider(GsonFactory.create(builder.applicationModule));
    }

    @Override
    public PropertyPreference providesPreference() {
        return this.preferenceProvider.get();
    }

    @Override
    public Account providesAccount() {
        // Delegates to the module on every call; unlike the preference, nothing is cached here.
        return this.accountModule.providesAccount();
    }

    @Override
    public AccountManager providesAccountManager() {
        // This getter and the API, upload and cache getters pass the stored module to a static
        // factory helper on every request.
        return AccountManagerFactory.provide(this.accountModule);
    }

    @Override
    public ApiService providesApiService() {
        return ApiServiceFactory.provide(this.apiModule);
    }

    @Override
    public UploadApi providesUpLoadService() {
        return UploadApiFactory.provide(this.apiModule);
    }

    @Override
    public CacheManger providesCacheManager() {
        return CacheManagerFactory.provide(this.cacheModule);
    }

    /**
     * No method here sets the module fields, so build fills each with a new default instance; only
     * the application comes from outside.
     */
    private static final class AppComponentBuilder implements CommonAppComponent.Builder {
        private ApplicationModule applicationModule;
        private AccountModule accountModule;
        private ApiModule apiModule;
        private CacheModule cacheModule;
        private CommonApplication commonApplication;

        @Override
        public CommonAppComponent.Builder application(CommonApplication commonApplication) {
            // Forwards to setApplication, where Preconditions.checkNotNull rejects null with a
            // NullPointerException.
            return this.setApplication(commonApplication);
        }

        @Override
        public CommonAppComponent build() {
            // Defaults are created before the application check, so a build without an application
            // still creates the four modules and then throws.
            if (this.applicationModule == null) {
                this.applicationModule = new ApplicationModule();
            }

            if (this.accountModule == null) {
                this.accountModule = new AccountModule();
            }


            if (this.apiModule == null) {
                this.apiModule = new ApiModule();
            }
            if (this.cacheModule == null) {
                this.cacheModule = new CacheModule();
            }

            if (this.commonApplication == null) {
                throw new IllegalStateException(CommonApplication.class.getCanonicalName() + " must be set");
            } else {
                return new AppComponentImpl(this);
            }
        }

        public AppComponentImpl.AppComponentBuilder setApplication(CommonApplication commonApplication) {
            this.commonApplication = Preconditions.checkNotNull(commonApplication);
            return this;
        }
    }
}
