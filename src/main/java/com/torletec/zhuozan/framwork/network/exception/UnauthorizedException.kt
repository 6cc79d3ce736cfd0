package com.torletec.zhuozan.framwork.network.exception

import java.io.IOException

/**
 * The server answered 401: the session is no longer valid.
 */
class UnauthorizedException(message: String?) : IOException(message)
