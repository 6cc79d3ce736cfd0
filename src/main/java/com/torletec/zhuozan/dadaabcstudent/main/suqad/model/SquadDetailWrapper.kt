package com.torletec.zhuozan.dadaabcstudent.main.suqad.model

import com.torletec.zhuozan.dadaabcstudent.model.SquadClassBind
import com.torletec.zhuozan.dadaabcstudent.model.SquadLesson

/**
 * A day's lessons, or the contact prompt when the student must bind a contact first.
 */
data class SquadDetailWrapper(
        val needContact: Boolean = false,
        val itemsBind: SquadClassBind? = null,
        val items: List<SquadLesson>? = null,
        val hint: String? = null
)
