package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The contact list.
 */
data class Contacts(
        var list: List<ContactItem> = emptyList()
)
