package com.torletec.zhuozan.framwork.transmit

/**
 * Both callbacks are delivered on the main thread by TransmitManager.
 */
interface DownloadResultListener {
    fun onDownloadSucceed()
    fun onDownloadFailed()
}
