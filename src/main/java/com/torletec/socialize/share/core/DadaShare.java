/*
 * Single entry point for shares, held as a static singleton whose configuration must be set before
 * sharing. share reports to the listener: with no configuration it calls onError at once, without
 * onStart. Otherwise onStart fires, the WeChat channels are checked through the WeChat SDK, and
 * every other channel goes to the default error branch.
 */
package com.torletec.socialize.share.core;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torletec.socialize.share.core.shareparam.BaseShareParam;

/**
 * Sends a share to a channel's app. Each channel needs its vendor's app on the device; WeChat is
 * asked through its SDK, and the Weibo and QQ SDKs are not part of this build, so shares there end
 * in an error.
 */
public class DadaShare {

    /** The channel's app is not installed (or its SDK is missing). */
    public static final int ERROR_APP_NOT_INSTALLED = -234;

    private static final DadaShare INSTANCE = new DadaShare();

    /**
     * Set through setConfiguration before any share call; share reads it on each call.
     */
    private DadaShareConfiguration configuration;

    public static DadaShare getInstance() {
        return INSTANCE;
    }

    public void setConfiguration(DadaShareConfiguration configuration) {
        this.configuration = configuration;
    }

    public DadaShareConfiguration getConfiguration() {
        return configuration;
    }

    public void share(Activity activity, SocializeMedia media, BaseShareParam param, ShareListeners.ShareListener listener) {
        // In this case onStart is not called, so a listener may receive onError with no onStart
        // before it.
        if (configuration == null) {
            listener.onError(media, ERROR_APP_NOT_INSTALLED, new IllegalStateException("DadaShare is not configured"));
            return;
        }
        listener.onStart(media);
        switch (media) {
            case WEIXIN:
            case WEIXIN_MONMENT:
            case WEIXIN_MINI_PROGRAM:
                // A new API object is created on every WeChat share, from the configured
                // weChatAppId.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, configuration.weChatAppId);
                if (!api.isWXAppInstalled()) {
                    listener.onError(media, ERROR_APP_NOT_INSTALLED, new IllegalStateException("WeChat is not installed"));
                    return;
                }
                // registerApp runs only after the install check has passed.
                api.registerApp(configuration.weChatAppId);
                listener.onError(media, ERROR_APP_NOT_INSTALLED, new UnsupportedOperationException("WeChat share is not available"));
                break;
            default:
                // SINA, QQ and QZONE end up here, and the message uses the enum name, e.g. "QQ is
                // not installed".
                listener.onError(media, ERROR_APP_NOT_INSTALLED, new IllegalStateException(media + " is not installed"));
                break;
        }
    }
}
