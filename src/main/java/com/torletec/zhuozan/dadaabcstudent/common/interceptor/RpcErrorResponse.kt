package com.torletec.zhuozan.dadaabcstudent.common.interceptor

/**
 * Body of a failed call (HTTP 500): the server's error code and message.
 */
data class RpcErrorResponse(val code: Long = 0, val message: String? = null)

/**
 * Body of a refused session (HTTP 401).
 */
data class UnauthorizedResponse(val message: String? = null)
