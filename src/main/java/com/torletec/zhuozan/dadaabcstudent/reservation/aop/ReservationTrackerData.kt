/*
 * Gson payloads that each carry one id or name as a string, written under the snake_case key given
 * in its annotation.
 */
package com.torletec.zhuozan.dadaabcstudent.reservation.aop

import com.google.gson.annotations.SerializedName

data class CourseCategoryData(@SerializedName("course_category_id") val courseCategoryId: String)

data class ThematicSeriesData(@SerializedName("thematic_series") val thematicSeries: String)

data class LevelData(@SerializedName("level") val level: String)
