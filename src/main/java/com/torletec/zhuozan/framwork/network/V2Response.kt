/*
 * Generic response envelope; isSuccess compares code with SUCCESS, and a code left at its default
 * of 0 counts as success.
 */
package com.torletec.zhuozan.framwork.network

/**
 * The envelope of the v2 services: `code` 0 means success and `data` holds the result.
 */
data class V2Response<T>(
        val code: Long = 0,
        val message: String? = null,
        val data: T? = null
) {
    fun isSuccess(): Boolean = code == SUCCESS

    companion object {
        const val SUCCESS = 0L
    }
}
