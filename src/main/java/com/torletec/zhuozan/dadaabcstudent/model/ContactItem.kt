package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A contact person; default marks the one lessons call.
 */
data class ContactItem(
        var contactId: String = "",
        var contactName: String? = null,
        var contactMobile: String? = null,
        var default: Boolean = false
)
