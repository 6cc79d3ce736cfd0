/*
 * Holds a lookup table from SharePlatform ordinals to the case numbers 1 to 5, filled once when
 * the class is initialized, so code can select a case by int instead of by enum constant.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop;

import com.torletec.socialize.share.core.SharePlatform;

import kotlin.Metadata;

// Maps each share platform to its branch index in a "when" over SharePlatform.
@Metadata(mv = {1, 1, 13})
public final class ShareTypeSwitchMap {
    public static final int[] $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform = new int[SharePlatform.values().length];

    static {
        // Any platform not assigned here keeps the int default 0, which matches none of the
        // numbered cases.
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.WEIXIN.ordinal()] = 1;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.WEIXIN_MONMENT.ordinal()] = 2;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.SINA.ordinal()] = 3;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.QQ.ordinal()] = 4;
        $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.QZONE.ordinal()] = 5;
    }
}
