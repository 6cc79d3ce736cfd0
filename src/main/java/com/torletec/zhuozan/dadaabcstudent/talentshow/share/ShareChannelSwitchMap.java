/*
 * Maps SocializeMedia constants by ordinal to small case numbers, so a switch over share channels
 * can branch on an int. Five constants get cases 1 to 5. Any other constant keeps the array
 * default 0, which matches none of these cases.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.share;

import com.torletec.socialize.share.core.SocializeMedia;

import kotlin.Metadata;

@Metadata(
   mv = {1, 1, 13}
)
public final class ShareChannelSwitchMap {
   // Case index of each share platform, used when switching over SharePlatform.
   public static final int[] $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform = new int[SocializeMedia.values().length];

   static {
      // The index comes from ordinal() rather than a fixed position. For example, WEIXIN's ordinal
      // picks the slot set to 1 wherever WEIXIN sits in the enum, and SINA's slot likewise holds
      // 3.
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.WEIXIN.ordinal()] = 1;
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.WEIXIN_MONMENT.ordinal()] = 2;
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.SINA.ordinal()] = 3;
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.QQ.ordinal()] = 4;
      $SwitchMap$com$dadaabc$socialize$share$core$SharePlatform[SocializeMedia.QZONE.ordinal()] = 5;
   }
}
