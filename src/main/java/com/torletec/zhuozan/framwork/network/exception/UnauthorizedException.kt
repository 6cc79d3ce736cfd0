package com.torletec.zhuozan.framwork.network.exception

/**
 * The server refused the session (HTTP 401): the account has to sign in again.
 */
class UnauthorizedException(message: String?) : RuntimeException(message)
