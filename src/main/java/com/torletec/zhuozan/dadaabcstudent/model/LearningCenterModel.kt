package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The learning-centre tab.
 */
data class LearningCenterModel(
        var basicInfo: LearningCenterBasicInfo? = null,
        var exclusiveForeignTeacher: LearningCenterTeacher? = null,
        var studyTarget: LearningCenterStudyTarget? = null,
        var recentClassReplay: LearningCenterRecentClassReplay? = null,
        var myPractice: LearningCenterMyPractice? = null,
        var recentStudyPerformance: LearningCenterRecentStudyPerformance = LearningCenterRecentStudyPerformance(),
        var classHistory: LearningCenterClassHistory = LearningCenterClassHistory()
)
