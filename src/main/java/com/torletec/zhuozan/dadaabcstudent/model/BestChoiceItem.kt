/*
 * Items carry a mutable type code; the companion defines five codes, from 0 to 4.
 */
package com.torletec.zhuozan.dadaabcstudent.model

interface BestChoiceItem {

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_HEADER = 1
        const val TYPE_GROUP = 2
        const val TYPE_CENTER = 3
        const val TYPE_FOOTER = 4
    }

    var type: Int



}
