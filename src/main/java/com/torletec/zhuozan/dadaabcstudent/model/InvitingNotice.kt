package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Title and text of the invitation notice.
 */
data class InvitingNotice(
        var title: String? = null,
        var content: String? = null
)
