/*
 * Returns a fixed one-entry map whose entrance value never changes.
 */
package com.torletec.zhuozan.dadaabcstudent.aop

object HomeAdvisoryAopData {

    // 事件1：进入客服页面（首页-客服icon）
    fun createAopData() = mapOf("entrance" to "首页-客服icon")

}
