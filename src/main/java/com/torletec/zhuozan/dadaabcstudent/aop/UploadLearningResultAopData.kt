package com.torletec.zhuozan.dadaabcstudent.aop

/**
 * Property builders for the upload-learning-result page events. Map keys are the event property
 * names, so renaming one splits the reported data.
 */
object UploadLearningResultAopData {
    /**
     * 上传成果状态
     */
    val STATE_ARRAY = arrayListOf("待上传","待审核","待点评","老师已点评","审核未通过")

    // 事件1：进入上传学习成果页面
    fun createUploadLearningEnterAopData(entrance: String,//0 entrance String 来源
                                                        bookName: String,//1 book_name String 书籍名称
                                                        levelName: String,//2 level_name String 阶段名称
                                                        unit: String,//3 unit String Unit
                                                        week: String,//4 week String Week
                                                        state: String//5 state String 状态
    ) =
            mapOf(
                    "entrance" to entrance,
                    "book_name" to bookName,
                    "level_name" to levelName,
                "unit" to unit,
                "week" to week,
                "state" to state
            )

    // 事件2：离开上传学习成果页面
    fun createUploadLearningExitAopData(entrance: String,//0 entrance String 来源
                                                       bookName: String,//1 book_name String 书籍名称
                                                       levelName: String,//2 level_name String 阶段名称
                                                       unit: String,//3 unit String Unit
                                                       week: String,//4 week String Week
                                                       state: String,//5 state String 状态
                                                       taskSampleVideo: Boolean,//6 task_sample_video Boolean 是否点击查看样例视频
                                                       uploadVideo: Boolean,//7 upload_video Boolean 是否上传文件
                                                       myTaskVideo: Boolean,//8 my_task_video Boolean 是否点击视频作业（展示状态：显示）
                                                       shareClick: Int//9 share_click int 学生端分享到ins人次
    ) =
            mapOf(
                    "entrance" to entrance,
                    "book_name" to bookName,
                    "level_name" to levelName,
                    "unit" to unit,
                    "week" to week,
                    "state" to state,
                    "task_sample_video" to taskSampleVideo,
                    "upload_video" to uploadVideo,
                    "my_task_video" to myTaskVideo,
                    "share_click" to shareClick
            )
}
