/*
 * Immutable pair of credentials that can only be built through LelinkSettingBuilder. The builder
 * takes both values in its constructor, and build copies them into a new LelinkSetting. The
 * private constructor keeps other code from creating one directly.
 */
package com.hpplay.sdk.source.browse.api;

/**
 * 乐播 SDK 配置：appKey / appSecret
 */
public class LelinkSetting {
    private final String appKey;
    private final String appSecret;

    private LelinkSetting(LelinkSettingBuilder builder) {
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public static class LelinkSettingBuilder {
        private final String appKey;
        private final String appSecret;

        public LelinkSettingBuilder(String appKey, String appSecret) {
            this.appKey = appKey;
            this.appSecret = appSecret;
        }

        public LelinkSetting build() {
            return new LelinkSetting(this);
        }
    }
}
