/*
 * Packs three strings into a three-element array, usable as an RxJava Function3 zipper or by
 * calling combine directly.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.detail

import io.reactivex.functions.Function3

object ThreeStringCombiner : Function3<String, String, String, Array<String>> {
    override fun apply(t1: String, t2: String, t3: String): Array<String> {
        return combine(t1, t2, t3)
    }

    fun combine(t1: String, t2: String, t3: String): Array<String> {
        return arrayOf(t1, t2, t3)
    }
}
