/*
 * Immutable set of per-channel keys built through Builder. The setters fill Builder fields, and
 * build copies them into final fields, so later Builder changes do not reach a configuration
 * already built. Keys that were never set stay null.
 */
package com.torletec.socialize.share.core;

import android.content.Context;

/**
 * The app keys of the share channels.
 */
public class DadaShareConfiguration {

    public final Context context;
    public final String sinaAppKey;
    public final String sinaRedirectUrl;
    public final String sinaScope;
    public final String qqAppId;
    public final String weChatAppId;

    private DadaShareConfiguration(Builder builder) {
        this.context = builder.context;
        this.sinaAppKey = builder.sinaAppKey;
        this.sinaRedirectUrl = builder.sinaRedirectUrl;
        this.sinaScope = builder.sinaScope;
        this.qqAppId = builder.qqAppId;
        this.weChatAppId = builder.weChatAppId;
    }

    public static class Builder {
        private final Context context;
        private String sinaAppKey;
        private String sinaRedirectUrl;
        private String sinaScope;
        private String qqAppId;
        private String weChatAppId;

        public Builder(Context context) {
            // Keeps the application context when there is one, so a configuration held by the
            // DadaShare singleton does not hold on to an Activity. If getApplicationContext
            // returns null, the given context is kept.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * The three Sina values are set together; calling this again replaces all three, null
         * values included.
         */
        public Builder setSina(String appKey, String redirectUrl, String scope) {
            this.sinaAppKey = appKey;
            this.sinaRedirectUrl = redirectUrl;
            this.sinaScope = scope;
            return this;
        }

        public Builder setQq(String appId) {
            this.qqAppId = appId;
            return this;
        }

        public Builder setWeChat(String appId) {
            this.weChatAppId = appId;
            return this;
        }

        /**
         * Each call creates a new configuration, so the Builder can be reused.
         */
        public DadaShareConfiguration build() {
            return new DadaShareConfiguration(this);
        }
    }
}
