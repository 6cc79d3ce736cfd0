/*
 * Declares the common contract for real-time media backends, plus a factory that picks one by
 * name. Callers init it with a Context, pass signalling events through handleSignalEvent with an
 * ack, and release it when done.
 */
package com.torletec.framework.classroom.rtc

import android.content.Context
import com.torletec.framework.classroom.VideoDisplayDelegate
import com.torletec.framework.classroom.rtc.mediasoup.MediasoupClient
import com.torletec.framework.classroom.rtc.agora.AgoraRtcClient
import com.torletec.framework.classroom.signal.RpcSignalAck
import com.torletec.framework.classroom.signal.RpcSignalDelegate
import org.json.JSONObject

interface RpcRtcClient {

    companion object {
        fun generateClient(type :String): RpcRtcClient? {
            // Matching ignores case, so "Agora" and "MEDIASOUP" both resolve, and any other name
            // yields null.
            return when (type.toLowerCase()) {
                "mediasoup" -> return MediasoupClient()
                "agora" -> return AgoraRtcClient()
                else -> null
            }
        }
    }

    fun init(context: Context);

    fun handleSignalEvent(method: String, parameter: JSONObject?, ack: RpcSignalAck)

    var displayDelegate: VideoDisplayDelegate?

    var rpcEventListener: RpcSignalDelegate?

    fun release(ack: RpcSignalAck? = null)


}
