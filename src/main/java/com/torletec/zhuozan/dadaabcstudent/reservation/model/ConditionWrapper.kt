package com.torletec.zhuozan.dadaabcstudent.reservation.model

import com.torletec.zhuozan.dadaabcstudent.model.Condition

/**
 * The chosen series and level with all series and levels the filters offer.
 */
data class ConditionWrapper(
        val title: Condition,
        val level: Condition,
        val titles: List<Condition>?,
        val levels: List<Condition>?
)
