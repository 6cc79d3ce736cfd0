/*
 * Lets lesson types expose their category id and collected state.
 */
package com.torletec.zhuozan.dadaabcstudent.model

interface IThematicLesson {
    fun courseCategoryId(): Int
    fun isCollection(): Boolean
    fun setCollection(collection : Boolean)
}
