/*
 * Supplies the fixed entrance property map for the service fragment's advisory tracking event.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

object ServiceFragmentAdvisoryAopData {

    fun createAopData(): Map<String, String> {
        return mapOf(
                "entrance" to "服务-在线客服"
        )
    }
}
