package com.torletec.zhuozan.dadaabcstudent.oral.list;

import com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType;

import kotlin.Metadata;

/**
 * 路由类型 OralPracticeListType 的 switch 映射表
 */

@Metadata(mv = {1, 1, 13})
public final class RouterSwitchMap {
    // Indexed by OralPracticeListType ordinal. UNIT maps to 1 and COURSE to 2; every other constant stays
    // 0, so a switch over this table sends it to the default branch.
    public static final int[] $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$PracticeScope = new int[OralPracticeListType.values().length];

    static {
        // The case numbers follow the order of these assignments, not the order of the enum
        // constants.
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$PracticeScope[OralPracticeListType.UNIT.ordinal()] = 1;
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$PracticeScope[OralPracticeListType.COURSE.ordinal()] = 2;
    }
}
