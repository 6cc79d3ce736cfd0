/*
 * Wraps a possibly null entrance value in a one-entry parameter map.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.aop

object OralRankAopData {

    fun getEntranceAopData( entrance: String?): Map<String, Any?>{

        return mapOf(
                "entrance" to entrance
        )
    }

}
