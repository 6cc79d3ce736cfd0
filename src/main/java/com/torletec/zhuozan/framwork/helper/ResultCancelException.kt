package com.torletec.zhuozan.framwork.helper

/**
 * The user left the camera or the picker without choosing anything.
 */
class ResultCancelException : RuntimeException("cancelled")
