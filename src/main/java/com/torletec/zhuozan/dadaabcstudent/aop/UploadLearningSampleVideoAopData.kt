package com.torletec.zhuozan.dadaabcstudent.aop

/**
 * Sample video page has one fixed entrance, so the exit payload takes no arguments.
 */
object UploadLearningSampleVideoAopData {

    // 事件1：离开样例视频页
    fun createExitSampleVideoAopData() = mapOf("entrance" to "上传学习成果")//"上传学习成果"    string    进入样例视频页位置

}
