/*
 * Wraps a caller-supplied entrance string in a one-entry property map.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

class HomeExclusiveAopData {
    companion object {

        fun createClickAopData(
            entrance: String
        ) = mapOf(
            "entrance" to entrance
        )

    }

}
