/*
 * Builds an int lookup table keyed by SharePlatform ordinal, so a platform can be turned into a
 * small case number with one array read.
 */
package com.torletec.zhuozan.dadaabcstudent.aop;

import com.torletec.socialize.share.core.SharePlatform;

/**
 * @Description: 分享通道映射
 */
public final class ShareChannelSwitchMap {
    /**
     * The length comes from SharePlatform.values() when the class loads, so every constant has a
     * slot; a slot not set below keeps 0.
     */
    public static final int[] $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform = new int[SharePlatform.values().length];

    static {
        // The five listed platforms get 1 to 5 in this order; for example, the slot at
        // QQ.ordinal() holds 4.
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.WEIXIN_MONMENT.ordinal()] = 2;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.SINA.ordinal()] = 3;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.QQ.ordinal()] = 4;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.QZONE.ordinal()] = 5;
    }
}
