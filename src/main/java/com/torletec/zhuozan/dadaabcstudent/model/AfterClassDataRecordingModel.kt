package com.torletec.zhuozan.dadaabcstudent.model

/**
 * A homework sentence with the student's local recording and score.
 */
data class AfterClassDataRecordingModel(
        var localId: Int = 0,
        var courseId: String? = null,
        var courseWareName: String? = null,
        var courseWareSoundCount: Int = 0,
        var completeStudentId: Int = 0,
        var soundIndex: Int = 0,
        var currentScore: Int = 0,
        var maxScore: Int = 0,
        var recordNum: Int = 0,
        var completeSoundLocalUrl: String? = null,
        var completeTime: Long = 0,
        var fluency: Int = 0,
        var integrity: Int = 0,
        var speed: Int = 0,
        @Transient var colorText: CharSequence? = null,
        var id: Int = 0,
        var soundEnTxt: String? = null,
        var soundCnTxt: String? = null,
        var soundMp3Url: String? = null
)
