/*
 * Holds event names and builds read-only parameter maps for clicks on the audiobook home page.
 * Banner, function and recommend builders all share the "location_str" key and differ only in the
 * second key they add.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

class AudioBookHomeAopData {
    companion object {
        val EVENT_NAME_AUDIO_BOOK_FUNCTIONS_CLICK = arrayListOf(
            "enter_audiobook_dubbing_rank",
            "enter_audiobook_dubbing_group",
            "enter_audiobook_my_audiobook",
            "enter_user_audiobookdub_list_page"
        )

        val SORT_BUTTON_NAME = arrayListOf("智能排序", "最新上架", "阅读最多")

        fun createHomeBannerClickValue(location: String, bannerName: String) =
            mapOf("location_str" to location, "banner_name" to bannerName)

        fun createHomeFunctionClickValue(location: String, entrance: String) =
            mapOf("location_str" to location, "entrance" to entrance)

        fun createHomeRecommendClickValue(channelName: String, location: String) =
            mapOf("location_str" to location, "channel_name" to channelName)

        /**
         * pos indexes SORT_BUTTON_NAME, so only 0, 1 or 2 are valid; pos 2 gives the third label
         * and pos 3 throws.
         */
        fun createHomeSortClickValue(pos: Int) =
            mapOf("button_name" to SORT_BUTTON_NAME[pos])
    }
}
