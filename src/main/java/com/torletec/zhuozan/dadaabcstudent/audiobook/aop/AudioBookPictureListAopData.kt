/*
 * Builds tracking maps for the picture-book list, covering item clicks, the refresh button and
 * entry with a caller-given entrance.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import com.torletec.zhuozan.dadaabcstudent.model.AudioBookMyListModel

class AudioBookPictureListAopData {
    companion object {
        fun createItemClickAudioBookListPictureAopValue(model: AudioBookMyListModel): Map<String, String> {
            // Null series or level names become empty strings, so every value in the map stays a
            // non-null String.
            return mapOf(
                "name" to model.courseName,
                "series_name" to (model.courseSeriesName ?: ""),
                "level_name" to (model.courseLevelName ?: "")
            )
        }

        fun createRefreshBtnClickAopData(): Map<String, String> {
            return mapOf("location_str" to "我的绘本推荐")
        }

        fun createunLearningToAudioPictureClickValue(entrance:String): Map<String, String> {
            return mapOf("entrance" to entrance)
        }
    }
}
