package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The invitation card: its id and notice.
 */
data class InvitingModel(
        var id: Int = 0,
        var notice: InvitingNotice = InvitingNotice()
)
