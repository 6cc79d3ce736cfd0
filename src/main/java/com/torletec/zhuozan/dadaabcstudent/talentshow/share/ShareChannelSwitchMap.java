package com.torletec.zhuozan.dadaabcstudent.talentshow.share;

import com.torletec.socialize.share.core.SharePlatform;

import kotlin.Metadata;

@Metadata(
   mv = {1, 1, 13}
)
public final class ShareChannelSwitchMap {
   // Case index of each share platform, used when switching over SharePlatform.
   public static final int[] $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform = new int[SharePlatform.values().length];

   static {
      // Cases are numbered from 1. Platforms not listed keep the array default of 0, which matches
      // no case and falls to the default branch. Sizing by values().length gives every ordinal a
      // slot.
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.WEIXIN.ordinal()] = 1;
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.WEIXIN_MONMENT.ordinal()] = 2;
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.SINA.ordinal()] = 3;
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.QQ.ordinal()] = 4;
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SharePlatform.QZONE.ordinal()] = 5;
   }
}
