/*
 * Adapts a Kotlin lambda to Luban's CompressionPredicate, so the lambda decides per path.
 */
package com.torletec.zhuozan.framwork.helper

import top.zibin.luban.CompressionPredicate

class FunctionPredicate(private val callback: (path: String) -> Boolean) : CompressionPredicate {
    override fun apply(path: String): Boolean {
        return callback(path)
    }

}
