/*
 * Server flags arrive as ints and are read as booleans by the helpers below.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Whether the student must bind a contact or a class.
 */
data class SquadClassBind(
        var contact: Int = 0,
        var show: Int = 0,
        var desc: String? = null,
        var funcDesc: String? = null,
        var jumpUrl: String? = null,
        var hintText: String? = null
) {
    /**
     * Only 1 counts; 0, the default, or any other value means false.
     */
    fun needContact(): Boolean = contact == 1
    
    fun needShow(): Boolean = show == 1
    
    fun hint(): String? = hintText
}
