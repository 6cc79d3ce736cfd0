package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A page: picture, sound and the student's dubbing.
 */
data class AudioBookDetailsModelData(
        var soundId: Int = 0,
        var pageCode: Int = 0,
        var soundMp3: String? = null,
        var soundPicture: String = "",
        var soundTxt: String? = null,
        var dubUrl: String? = null,
        var dubUpdateTime: Long = 0,
        var read: Int = 0
)
