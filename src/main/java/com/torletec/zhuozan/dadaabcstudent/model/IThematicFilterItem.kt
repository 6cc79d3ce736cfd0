/*
 * Gives filter entries of any type one shape: display text plus a plain-choice flag.
 */
package com.torletec.zhuozan.dadaabcstudent.model

/**
 * An entry of a thematic-list filter: its text, and whether it is a plain choice (not "all").
 */
interface IThematicFilterItem {
    val isNormalItem: Boolean
    val data: String
}
