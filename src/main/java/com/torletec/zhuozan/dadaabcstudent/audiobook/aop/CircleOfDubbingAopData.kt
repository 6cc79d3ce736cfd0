/*
 * Holds report event names and builds parameter maps for sort, filter and unpublish clicks in the
 * dubbing circle. Sort and filter values are looked up by position, so a caller's index must
 * follow each list's order.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

class CircleOfDubbingAopData {
    companion object{

        val sortButtonNames = arrayListOf("智能排序", "播放最多")

        /**
         * pos 0 yields the first sort label and pos 1 the second, and any other pos throws
         * IndexOutOfBoundsException.
         */
        fun createDubbingSortClickValue(pos: Int) : Map<String, String>{
            return mapOf(
                    "button_name" to sortButtonNames[pos]
            )
        }

        val filterClickNames = arrayListOf(
                "audiobook_dubbing_level_filter_button_click",
                "audiobook_dubbing_age_group_filter_button_click",
                "audiobook_level_filter_button_click"
        )

        // Report keys, indexed by filter position
        private val filterKeyNames = arrayListOf("level_name", "age_group", "author_name")

        /**
         * pos picks the key, so pos 2 yields author_name mapped to name, and positions outside
         * 0..2 throw IndexOutOfBoundsException.
         */
        fun createDubbingFilterClickValue(pos: Int, name: String) : Map<String, String>{
            return mapOf(
                    filterKeyNames[pos] to name
            )
        }

        val unpublishDubClickName = "audiobook_dubbing_group_delete_click"

        fun createUnpublishDubClickValue() : Map<String, String>{
            return mapOf(
                    "location_str" to "配音圈",
                    "channel_name" to "ExampleApp"
            )
        }
    }

}
