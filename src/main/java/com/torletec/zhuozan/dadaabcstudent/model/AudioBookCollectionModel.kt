/*
 * Parcelable contract for audio book courses, giving an id, a name and a mutable collection flag.
 */
package com.torletec.zhuozan.dadaabcstudent.model

import android.os.Parcelable

/**
 *
 * @description 用于收音书课的收藏接口
 */
interface AudioBookCollectionModel : Parcelable {

    fun courseId(): Int

    fun courseName(): String

    var isCollection: Boolean


}
