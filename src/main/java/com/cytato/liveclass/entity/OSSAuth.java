/*
 * Temporary object-storage credentials read from a server reply: the endpoint, bucket, access key
 * pair and security token. Every field is read-only, so new values require a new parsed object.
 */
package com.cytato.liveclass.entity;

/**
 * 上传日志用的 OSS 临时凭证
 */
public class OSSAuth {
    private String ossServer;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String ossBucket;

    public String getOssServer() {
        return ossServer;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getOssBucket() {
        return ossBucket;
    }
}
