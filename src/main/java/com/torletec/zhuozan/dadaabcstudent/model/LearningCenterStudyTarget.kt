/*
 * Holds the study-target block, which validate judges by its goods name.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The study-target block.
 */
data class LearningCenterStudyTarget(
        var title: String? = null,
        var data: LearningCenterStudyTargetData = LearningCenterStudyTargetData()
) {
    /**
     * False when goodsName is null or empty.
     */
    fun validate(): Boolean = !data.goodsName.isNullOrEmpty()
}
