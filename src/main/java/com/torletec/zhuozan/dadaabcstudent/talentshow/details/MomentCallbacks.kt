/*
 * Function types for the share, delete and like actions on a moment; delete and like also receive
 * an Int.
 */
package com.torletec.zhuozan.dadaabcstudent.talentshow.details

import com.torletec.zhuozan.dadaabcstudent.model.Moment

typealias ItemShareCallback = (Moment) -> Unit

typealias ItemDeleteCallback = (Int, Moment) -> Unit

typealias ItemLikeCallback = (Int, Moment) -> Unit
