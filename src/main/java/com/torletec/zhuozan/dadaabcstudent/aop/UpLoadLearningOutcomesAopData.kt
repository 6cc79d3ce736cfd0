/*
 * Puts the given value under the entrance key of a one-entry map.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

object UpLoadLearningOutcomesAopData {

    fun createEntranceAopData(value: String) =//1 entrance String 入口
            mapOf("entrance" to value)

}
