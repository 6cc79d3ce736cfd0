/*
 * Adapts a Condition to the filter entry interface and reads both properties from it on each
 * access.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.model

import com.torletec.zhuozan.dadaabcstudent.model.Condition
import com.torletec.zhuozan.dadaabcstudent.model.IThematicFilterItem

/**
 * A series or level condition shown in a filter; the default condition (item 0) is the normal,
 * unfiltered one.
 */
data class ConditionFilterItem(val condition: Condition) : IThematicFilterItem {
    override val isNormalItem: Boolean
        get() = condition.itemId == 0

    /**
     * A condition without a name shows an empty label.
     */
    override val data: String
        get() = condition.name ?: ""
}
