package com.torletec.zhuozan.base.exception

/**
 * A component of that name is registered already.
 */
class AndroidComponentAlreadyExistException(message: String) : RuntimeException(message)
