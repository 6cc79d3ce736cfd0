package com.torletec.zhuozan.dadaabcstudent.model

/**
 * The popular countries and regions.
 */
data class Areas(
        var list: ArrayList<Area> = ArrayList()
)
