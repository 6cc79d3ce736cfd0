/*
 * Two lookup tables turn an OralPracticeListType constant into a small case number for switch
 * statements: UNIT maps to 1 and COURSE to 2. Every other constant keeps the array default of 0,
 * which matches no case label. Both tables are sized by values().length, so any constant's ordinal
 * is a valid index.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.aop;

import kotlin.Metadata;

@Metadata(mv = {1, 1, 13})
public final class RouterTypeSwitchMap {
    // ordinal-to-branch tables for two separate switches over RouterType
    public static final int[] $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$RouterType = new int[com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType.values().length];
    // Assigned in the static block below, only after the first table has been filled.
    public static final int[] $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$RouterType$;

    static {
        // Indexing by ordinal means the table follows the enum's constant order as it stands when
        // this class is initialized.
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$RouterType[com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType.UNIT.ordinal()] = 1;
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$RouterType[com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType.COURSE.ordinal()] = 2;
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$RouterType$ = new int[com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType.values().length];
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$RouterType$[com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType.UNIT.ordinal()] = 1;
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$router$RouterType$[com.torletec.zhuozan.dadaabcstudent.router.OralPracticeListType.COURSE.ordinal()] = 2;
    }
}
