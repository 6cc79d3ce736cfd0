/*
 * Holds one int per PushType, indexed by ordinal; only baidu is set, to 1, and all other entries
 * stay 0.
 */
package com.torletec.zhuozan.dadaabcstudent.push;

import com.torletec.zhuozan.push.PushType;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13})
public final class PushTypeMapping {
    public static final int[] $SwitchMap$com$dadaabc$zhuozan$push$PushType = new int[PushType.values().length];

    static {
        $SwitchMap$com$dadaabc$zhuozan$push$PushType[PushType.baidu.ordinal()] = 1;
    }
}
