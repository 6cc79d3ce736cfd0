/*
 * Holds the teacher block's invite link.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The "invite" link of the teacher block.
 */
data class LearningCenterInviting(
        var title: String? = null,
        var jumpUrl: String? = null
) {
    /**
     * True only when both title and jumpUrl are non-null and non-empty.
     */
    fun validate(): Boolean = !title.isNullOrEmpty() && !jumpUrl.isNullOrEmpty()
}
