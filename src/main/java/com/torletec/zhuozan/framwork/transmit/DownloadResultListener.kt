package com.torletec.zhuozan.framwork.transmit

/**
 * Both callbacks are delivered on the main thread by TransmitManager.
 */
interface DownloadResultListener {
    fun onDownloadSucceed()
    fun onDownloadFailed()

    /**
     * Bytes read so far out of the body's length; called on the download thread.
     */
    fun onProgressUpload(currentLength: Long, totalLength: Long, finish: Boolean) {}
}
