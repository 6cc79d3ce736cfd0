/*
 * Receives an upload's outcome: the response text on success, otherwise a failure.
 */
package com.torletec.zhuozan.framwork.transmit

interface UploadResultListener {
    fun onUploadSucceed(responseStr: String?)
    fun onUploadFailed()
}
