/*
 * Exception for an unsupported file type, whose text names that type.
 */
package com.torletec.zhuozan.framwork.helper

class NotSupportFileTypeException(private val fileType: String) : Exception() {

    override fun toString(): String = "$fileType not support"
}
