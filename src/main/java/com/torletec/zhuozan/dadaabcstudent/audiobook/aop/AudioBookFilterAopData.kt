/*
 * Builds analytics parameters for audiobook filter button clicks. The event-name list and the key
 * list are parallel and share one position index, so position 0 pairs the level event with
 * "level_name", and 3 pairs series with "series_name".
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

class AudioBookFilterAopData {
    companion object {
        val EVENT_NAME_AUDIO_BOOK_FILTER_CLICK = arrayListOf(
            "audiobook_level_filter_button_click",
            "audiobook_topic_filter_button_click",
            "audiobook_history_filter_button_click",
            "audiobook_series_filter_button_click"
        )
        val KEY_NAME_AUDIO_BOOK_FILTER_CLICK = arrayListOf(
            "level_name",
            "topic_type",
            "history_type",
            "series_name"
        )

        /**
         * pos must be 0 to 3 or the list lookup throws; for example pos 1 with "Animals" yields a
         * one-entry map {"topic_type" to "Animals"}.
         */
        fun createHomeFilterClickValue(pos: Int, name: String) = mapOf(KEY_NAME_AUDIO_BOOK_FILTER_CLICK[pos] to name)
    }
}
