/*
 * Builds the click property map for a home video, reporting the zero-based index as a one-based
 * location (index 0 gives 1).
 */
package com.torletec.zhuozan.dadaabcstudent.aop

class HomeIntroduceDadaAopData {
    companion object {
        fun createClickAopData(index: Int): Map<String, Int> {
            return mapOf(
                    "video_location" to index + 1
            )
        }
    }
}
