package com.torletec.zhuozan.dadaabcstudent.model

/**
 * Whether the student may post: code 0 yes, 1 not VIP, 2/3 to be verified.
 */
data class DaTalentShowPublishingPermissionsResult(
        var code: Int = 0,
        var message: String? = null
)
