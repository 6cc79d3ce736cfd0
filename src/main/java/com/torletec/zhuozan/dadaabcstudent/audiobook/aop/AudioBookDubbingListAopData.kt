/*
 * Builds the tracking property maps for the user's own dubbing list page: entering it, tapping an
 * item and tapping refresh.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import com.torletec.zhuozan.dadaabcstudent.model.DubbingMyListModel

class AudioBookDubbingListAopData {
    companion object {
        /**
         * 促触点--进入我的配音列表页
         */
        fun createEnterAudioListDubbingPageAopValue(entrance: String): Map<String, String> {
            return mapOf(
                "entrance" to entrance
            )
        }

        /**
         * 行为--配音列表页点击其中一项
         * **/

        fun createItemClickAudioBookListDubbingAopValue(model: DubbingMyListModel): Map<String, String> {
            // A null series or level name becomes an empty string, so every key is always present
            // and the map keeps non-null String values.
            return mapOf(
                "name" to model.courseName,
                "series_name" to (model.courseSeriesName ?: ""),
                "level_name" to (model.courseLevelName ?: "")
            )
        }

        /**
         * 行为--配音列表页点击刷新
         * **/
        fun createRefreshBtnClickAopData(): Map<String, String> {
            // Takes no input, so every refresh event carries the same single location value.
            return mapOf(
                "location_str" to "我的配音推荐"
            )
        }
    }
}
