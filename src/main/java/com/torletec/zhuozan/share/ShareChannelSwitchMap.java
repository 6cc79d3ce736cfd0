package com.torletec.zhuozan.share;

import com.torletec.socialize.share.core.SocializeMedia;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 15})
public final class ShareChannelSwitchMap {
    // Maps each SocializeMedia ordinal to a case number from 1 to 5; platforms not set here stay 0.
    // The array is sized by the enum's current values, so adding constants does not break
    // indexing.
    public static final int[] $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform = new int[SocializeMedia.values().length];

    static {
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.WEIXIN_MONMENT.ordinal()] = 2;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.SINA.ordinal()] = 3;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.QQ.ordinal()] = 4;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.QZONE.ordinal()] = 5;
    }
}
