/*
 * Process-wide singleton, created lazily under the class lock, that holds the app credentials and
 * cloud token as public fields and the current push session id behind accessors.
 */
package com.hpplay.sdk.source.common.store;

/**
 * SDK 运行期会话：appkey、云 token、当前推送会话
 */
public class Session {
    private static Session instance;

    public String appkey;
    public String appSecret;
    public String mToken;
    private String pushSessionId;

    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public String getPushSessionId() {
        return pushSessionId;
    }

    public void setPushSessionId(String pushSessionId) {
        this.pushSessionId = pushSessionId;
    }
}
