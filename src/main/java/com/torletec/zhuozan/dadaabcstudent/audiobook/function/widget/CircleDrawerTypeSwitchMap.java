/*
 * Holds two lookup tables that turn the ordinal of each CircleOfDubbingDrawerView.TYPE constant
 * into a case number from 1 to 3, so a switch can branch on that number. Both arrays are sized to
 * the enum's value count and filled once, in the static block, when the class loads. Any constant
 * not listed keeps the int default of 0.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.function.widget;

import kotlin.Metadata;

/** @see CircleOfDubbingDrawerView.DrawerType */
@Metadata(mv = {1, 1, 13})
public final class CircleDrawerTypeSwitchMap {
    // Maps TYPE_AGE to 1, TYPE_LEVEL to 2 and TYPE_AUTHOR to 3, indexed by ordinal.
    public static final int[] $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$audiobook$function$widget$CircleOfDubbingDrawerView$DrawerType = new int[CircleOfDubbingDrawerView.TYPE.values().length];
    public static final int[] $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$audiobook$function$widget$CircleOfDubbingDrawerView$DrawerType$;

    static {
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$audiobook$function$widget$CircleOfDubbingDrawerView$DrawerType[CircleOfDubbingDrawerView.TYPE.TYPE_AGE.ordinal()] = 1;
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$audiobook$function$widget$CircleOfDubbingDrawerView$DrawerType[CircleOfDubbingDrawerView.TYPE.TYPE_LEVEL.ordinal()] = 2;
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$audiobook$function$widget$CircleOfDubbingDrawerView$DrawerType[CircleOfDubbingDrawerView.TYPE.TYPE_AUTHOR.ordinal()] = 3;
        // The second table lists the same three constants but swaps the first two numbers:
        // TYPE_LEVEL gets 1 and TYPE_AGE gets 2. The same constant therefore yields a different
        // case number depending on which table is read.
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$audiobook$function$widget$CircleOfDubbingDrawerView$DrawerType$ = new int[CircleOfDubbingDrawerView.TYPE.values().length];
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$audiobook$function$widget$CircleOfDubbingDrawerView$DrawerType$[CircleOfDubbingDrawerView.TYPE.TYPE_LEVEL.ordinal()] = 1;
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$audiobook$function$widget$CircleOfDubbingDrawerView$DrawerType$[CircleOfDubbingDrawerView.TYPE.TYPE_AGE.ordinal()] = 2;
        $SwitchMap$com$dadaabc$zhuozan$dadaabcstudent$audiobook$function$widget$CircleOfDubbingDrawerView$DrawerType$[CircleOfDubbingDrawerView.TYPE.TYPE_AUTHOR.ordinal()] = 3;
    }
}
