/*
 * Builds list rows from three model item types, with one create overload for each. Missing ids and
 * names become empty strings, while contentDescription keeps the raw nullable name. subTitle is
 * always null, so no row shows a subtitle.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.list

import android.content.Context

import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeCourseItem
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeTeachingMaterialItem
import com.torletec.zhuozan.dadaabcstudent.model.OralPracticeUnitItem
import com.torletec.zhuozan.dadaabcstudent.oral.R

object OralPracticeListViewModelFactory {

    /**
     * The context is used only to read the format resource that floatTitle fills with booksNum.
     */
    fun create(context: Context, item : OralPracticeTeachingMaterialItem) : OralPracticeListViewModel {
        return OralPracticeListViewModel(
                id = item.textbookIdEncrypt.orEmpty(),
                imageUrl = item.imageUrl,
                title = item.name.orEmpty(),
                subTitle = null,
                floatTitle = String.format(context.getString(R.string.oral_course_ware_number),item.booksNum),
                contentDescription = item.name
        )
    }

    /**
     * Same shape as the overload above, but with bookIdEncrypt as the id and courseWareNum
     * formatted into a different resource.
     */
    fun create(context: Context, item : OralPracticeCourseItem) : OralPracticeListViewModel {
        return OralPracticeListViewModel(
                id = item.bookIdEncrypt.orEmpty(),
                imageUrl = item.imageUrl,
                title = item.name.orEmpty(),
                subTitle = null,
                floatTitle = String.format(context.getString(R.string.oral_unit_number),item.courseWareNum),
                contentDescription = item.name
        )
    }

    /**
     * Units get no float title. Instead, completeNum and totalNum become progress and progressMax,
     * so a non-null totalNum makes the adapter show the progress row, and parentId keeps
     * bookIdEncrypt.
     */
    fun create(item : OralPracticeUnitItem) : OralPracticeListViewModel {
        return OralPracticeListViewModel(
                id = item.courseWareIdEncrypt.orEmpty(),
                imageUrl = item.imageUrl,
                title = item.name.orEmpty(),
                subTitle = null,
                floatTitle = null,
                contentDescription = item.name,
                progress = item.completeNum,
                progressMax = item.totalNum,
                parentId = item.bookIdEncrypt.orEmpty()

        )
    }

}
