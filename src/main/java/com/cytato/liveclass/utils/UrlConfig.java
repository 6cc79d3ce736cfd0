/*
 * Holds the service URLs as mutable statics derived from HOST and environment.
 */
package com.cytato.liveclass.utils;

/**
 * 直播课服务地址. HOST 是直播课服务器 (默认本机的服务); RELOAD() 按环境重建各地址.
 */
public class UrlConfig {
    public enum ENVIRONMENT_VARIABLE {
        ONLINE, TEST
    }

    public static ENVIRONMENT_VARIABLE environment = ENVIRONMENT_VARIABLE.ONLINE;
    public static String HOST = "http://localhost:8080/";

    public static String APISERVER;
    public static String JOINCLASS;
    public static String FC_INSTITUTION_INFO;
    public static String CHAT_CHANNEL;
    public static String REPORT_URL;
    public static String XUEDUN_REPORT;

    static {
        // Builds the URLs once, when the class loads, from the default HOST and environment.
        RELOAD();
    }

    /**
     * Must be called again after changing HOST or environment, because the URL fields are computed
     * copies. For TEST, JOINCLASS becomes HOST + "liveclass-test/api/joinclass"; for ONLINE the
     * prefix is "liveclass/". HOST needs its trailing slash because the parts are joined as plain
     * text.
     */
    public static void RELOAD() {
        String base = HOST + (environment == ENVIRONMENT_VARIABLE.TEST ? "liveclass-test/" : "liveclass/");
        APISERVER = base + "api/";
        JOINCLASS = base + "api/joinclass";
        FC_INSTITUTION_INFO = base + "api/institution/info";
        CHAT_CHANNEL = base + "api/chat/channel";
        REPORT_URL = base + "report";
        XUEDUN_REPORT = base + "xuedun/";
    }
}
