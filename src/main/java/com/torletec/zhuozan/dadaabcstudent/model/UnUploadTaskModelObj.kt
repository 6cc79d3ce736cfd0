package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The weekly achievement not uploaded yet, if any.
 */
data class UnUploadTaskModelObj(
        var task: UnUploadTaskModel? = null
)
