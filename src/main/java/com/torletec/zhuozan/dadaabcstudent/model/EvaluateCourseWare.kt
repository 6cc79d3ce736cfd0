/*
 * Holds an oral-practice course with its sentences and progress; colorText is @Transient, so Gson
 * skips it and it is never serialized.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * An oral-practice course and its sentences.
 */
data class EvaluateCourseWare(
        var list: ArrayList<VoicePractise> = ArrayList(),
        var courseWareName: String? = null,
        var finishedAmount: Int = 0,
        var courseType: Int = 0,
        var finishCount: Int = 0,
        var totalCount: Int = 0,
        var reportUrl: String? = null,
        var score: Int = 0,
        var cnToEn: Int = 0,
        @Transient var colorText: CharSequence? = null
) {
    /**
     * True only when cnToEn is exactly 1; 0 or any other value turns the Chinese-to-English mode
     * off.
     */
    fun supportCnToEn(): Boolean = cnToEn == 1
}
