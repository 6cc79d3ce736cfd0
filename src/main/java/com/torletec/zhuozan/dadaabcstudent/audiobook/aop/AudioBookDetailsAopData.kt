/*
 * Builds the key-value maps attached to tracking events around the audio book details page, with
 * one factory per event. Each factory copies selected fields from plain strings or an
 * AudioBookDetailsModel under fixed keys, and some also add a constant channel name.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

import com.torletec.zhuozan.dadaabcstudent.model.AudioBookDetailsModel

class AudioBookDetailsAopData {
    companion object {
        /**
         * 促触点--进入详情页
         */
        fun createEnterDetailsPageAopValue(entrance: String): Map<String, String> {
            // The channel name is a fixed literal, so every enter event reports the same channel
            // whatever the entrance.
            return mapOf(
                "entrance" to entrance,
                "channel_name" to "DaDaAPP"
            )
        }

        /**
         * 行为--播放真人课
         * **/

        fun createPlayRealClickAopValue(model: AudioBookDetailsModel): Map<String, String> {
            // Uses courseNameCn as the name, while the record event uses courseName.
            return mapOf(
                "name" to model.courseNameCn,
                "series_name" to model.courseSeriesName,
                "level_name" to model.courseLevelName
            )
        }

        /**
         * 行为--分享
         * **/

        fun createShareAopValue(
            pageName: String,
            audioBookName: String,
            channelName: String,
            seriesName: String? =null,
            levelName: String?=null

        ): Map<String, String?> {
            // The map's values are nullable: an omitted seriesName or levelName still leaves its
            // key present but mapped to null, so consumers must accept null entries.
            return mapOf(
                "page_name" to pageName,
                "name" to audioBookName,
                "channel_name" to channelName,
                "series_name" to seriesName,
                "level_name" to levelName
            )
        }

        /**
         * 行为--录音
         * **/

        fun createRecordAopValue(model: AudioBookDetailsModel): Map<String, String> {
            return mapOf(
                "name" to model.courseName
            )
        }

        /**
         * 行为--发布配音
         * **/

        fun createPublishDubAopValue(courseName: String): Map<String, String> {
            // Location, button name and channel are fixed literals, so only the course name
            // changes between calls.
            return mapOf(
                "location_str" to "绘本详情页",
                "button_name" to "发布配音",
                "name" to courseName,
                "channel_name" to "DaDaAPP"
            )
        }
    }
}
