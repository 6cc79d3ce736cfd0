/*
 * Network error consumer whose failure handler does nothing, for requests where a failure needs no
 * response.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook

import com.torletec.zhuozan.dadaabcstudent.utils.network.NetworkErrorConsumer
import com.torletec.zhuozan.framwork.network.exception.RpcHttpException

class IgnoringNetworkErrorConsumer : NetworkErrorConsumer() {
    override fun handleFail(e: RpcHttpException?) {
        // Failures are ignored.
    }
}
