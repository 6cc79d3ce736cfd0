package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The goods the student saves gold coins for.
 */
data class LearningCenterStudyTargetData(
        var goodsName: String? = null,
        var goodsPicture: String? = null,
        var goodsCost: String? = null,
        var targetFinishRate: Int = 0,
        var jumpUrl: String? = null
)
