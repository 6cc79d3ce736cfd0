package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcelable

/**
 *
 * @description 用于收音书课的收藏接口
 */
interface AudioBookCollectionModel : Parcelable {

    fun courseId(): Int

    fun courseName(): String

    fun isCollection(): Boolean

    /**
     * Setter for the flag that isCollection reads, so the two should stay in step.
     */
    fun setCollection(isCollection: Boolean)


}
