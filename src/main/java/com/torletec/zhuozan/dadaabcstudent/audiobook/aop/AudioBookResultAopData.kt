/*
 * Builds small report-parameter maps for the audiobook result page. Each companion function
 * returns a new read-only map with fixed keys, and only the recommend-item map reads values from a
 * model.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDubbingRecommendModel

class AudioBookResultAopData {
    companion object {
        fun createPageRuleAopData() : Map<String, String>{
            return mapOf(
                "page_name" to "结果页规则说明"
            )
        }

        fun createReadResultLocationAopData() : Map<String, String>{
            return mapOf(
                "location_str" to "阅读结果页"
            )
        }

        /**
         * Null series or level names become empty strings, so every value in the returned map is
         * non-null while courseName is passed through unchanged.
         */
        fun createRecommendItemClickAopData(model: AudioBookDubbingRecommendModel): Map<String, String>{
            return mapOf(
                    "channel_name" to "ExampleApp",
                    "name" to model.courseName,
                    "series_name" to (model.courseSeriesName ?: ""),
                    "level_name" to (model.courseLevelName ?: "")
            )
        }

        fun createPublishDubCircleAopData(locationStr: String) : Map<String, String>{
            return mapOf(
                    "location_str" to locationStr
            )
        }
    }
}
