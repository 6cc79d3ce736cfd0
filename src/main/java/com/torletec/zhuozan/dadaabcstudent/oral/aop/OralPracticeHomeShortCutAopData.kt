/*
 * Supplies a fixed one-entry parameter map that names the home page as the entrance.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.aop

class OralPracticeHomeShortCutAopData {
    companion object{
        fun createEvaluateShortCutAopData(): Map<String, String>{
            return mapOf("entrance" to "首页")
        }
    }

}
