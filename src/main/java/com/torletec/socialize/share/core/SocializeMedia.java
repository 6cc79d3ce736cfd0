/*
 * DadaShare.share handles the three WEIXIN values together and sends the rest to its default
 * branch.
 */
package com.torletec.socialize.share.core;

/**
 * The channels a share can go to.
 */
public enum SocializeMedia {
    WEIXIN,
    WEIXIN_MONMENT,
    SINA,
    QQ,
    QZONE,
    WEIXIN_MINI_PROGRAM
}
