/*
 * Wraps an OkHttp ResponseBody so every read from its source goes through a counting
 * ForwardingSource that reports the running total to the listener.
 */
package com.torletec.zhuozan.framwork.transmit

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

/**
 * Passes a response body through, telling the listener how many bytes have been read.
 */
class ProgressResponseBody(
        private val responseBody: ResponseBody,
        private val listener: DownloadResultListener?
) : ResponseBody() {

    /**
     * Lazy, so the wrapped source is built once and every source() call returns the same counting
     * stream.
     */
    private val bufferedSource: BufferedSource by lazy { Okio.buffer(source(responseBody.source())) }

    override fun contentType(): MediaType? = responseBody.contentType()

    override fun contentLength(): Long = responseBody.contentLength()

    override fun source(): BufferedSource = bufferedSource

    private fun source(source: Source): Source = object : ForwardingSource(source) {
        var totalBytesRead = 0L

        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            // A result of -1 means the body is exhausted: the total stays put and the last flag
            // passed below is true.
            totalBytesRead += if (bytesRead != -1L) bytesRead else 0
            listener?.onProgressUpload(totalBytesRead, responseBody.contentLength(), bytesRead == -1L)
            return bytesRead
        }
    }
}
