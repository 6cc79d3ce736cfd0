/*
 * Holds a cloud root address as a mutable static setting.
 */
package com.hpplay.sdk.source.common.cloud;

/**
 * 乐播云服务地址（未配置云服务时为空，IM 保活即视为不在线）
 */
public class CloudAPI {
    public static String GLSBRoot = "";
}
