/*
 * A Runnable carrying one recording's four strings; when run it passes them to the bridge's
 * delegate, and it does nothing when that delegate is null.
 */
package com.torletec.zhuozan.dadaabcstudent.web.jsbridge

/**
 * Hands a page's recording result (score, type, id, params) to the bridge's delegate on the main thread.
 */
class UploadRecordTask(
        private val bridge: JsBridgeImpl,
        private val score: String,
        private val type: String,
        private val id: String,
        private val params: String
) : Runnable {

    override fun run() {
        bridge.delegate?.uploadRecord(score, type, id, params)
    }
}
