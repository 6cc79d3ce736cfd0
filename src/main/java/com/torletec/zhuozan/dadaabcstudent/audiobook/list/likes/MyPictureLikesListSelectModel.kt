/*
 * Wraps one favourites entry in a selectable row model for the favourites grid, so the selection
 * state kept by AbsSelect travels with the book's fields.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.list.likes

import com.torletec.zhuozan.dadaabcstudent.model.MyPictureLikesListItemModel
import com.torletec.zhuozan.recyclerview.model.AbsSelect

/**
 * A selectable row of the favourites grid. The header row carries only totalCount; book rows carry
 * the book's fields.
 */
data class MyPictureLikesListSelectModel(
    var totalCount: Int? = null,
    val courseId: Int? = null,
    val courseName: String = "",
    val courseCover: String? = null,
    val finishPercent: Int? = null
) : AbsSelect() {

    /**
     * Alias over the inherited isSelected, so both names read and write the same flag.
     */
    var isChecked: Boolean
        get() = isSelected
        set(value) {
            isSelected = value
        }

    companion object {
        /**
         * Builds a book row: totalCount stays null, and a null course name becomes an empty
         * string.
         */
        fun from(item: MyPictureLikesListItemModel) = MyPictureLikesListSelectModel(
            courseId = item.courseId,
            courseName = item.courseName ?: "",
            courseCover = item.courseCover,
            finishPercent = item.finishPercent
        )
    }
}
