package com.torletec.zhuozan.dadaabcstudent.oral.list

/**
 * One row of the practice list, whichever level (teaching material, course or unit) it shows.
 */
data class OralPracticeListViewModel(
        val id: String,
        val imageUrl: String?,
        val title: String,
        val subTitle: String?,
        val floatTitle: String?,
        val contentDescription: String?,
        val progress: Int? = null,
        val progressMax: Int? = null,
        val parentId: String = ""
)
