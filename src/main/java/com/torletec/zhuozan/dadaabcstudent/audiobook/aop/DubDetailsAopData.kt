/*
 * Builds report-parameter maps for the dub details page, and because values may be null both
 * functions return Map<String, String?> with nulls kept as they are.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.aop

class DubDetailsAopData {
    companion object{
        /**
         * channel_name is fixed, while entrance and name come from the caller.
         */
        fun createEnterAopData(entrance: String, name: String?) : Map<String, String?>{
            return mapOf(
                    "channel_name" to "ExampleApp",
                    "entrance" to entrance ,
                    "name" to name
            )
        }

        fun createDubClickAopData(name: String?, seriesName: String?, levelName: String?): Map<String, String?>{
            return mapOf(
                    "name" to name,
                    "series_name" to seriesName,
                    "level_name" to levelName
            )
        }
    }
}
