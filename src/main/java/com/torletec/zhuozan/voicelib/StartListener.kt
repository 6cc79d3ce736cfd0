/*
 * Adapts the engine's record callbacks to lambdas. Volume levels are forwarded as they arrive. The
 * final JSON is parsed for its "result" object, and that object's "overall" score is posted to the
 * main thread together with the raw text. A missing result or a parse failure triggers the error
 * callback on the calling thread instead.
 */
package com.torletec.zhuozan.voicelib

import android.os.Handler
import android.os.Looper
import com.tt.listener.OnRecordListener
import org.json.JSONObject

class StartListener(
    private val volumeListener: RecordVolumeListener?,
    private val evaluateOnErrorCallback:(()->Unit)?,
    private val evaluationResultCallback: (Int, String) -> Unit
) : OnRecordListener {
    override fun onRecordStart() {

    }

    override fun onRecording(vad_status: Int, sound_intensity: Int) {
        volumeListener?.onVolumeChanged(sound_intensity)
    }

    override fun onRecordEnd(result: String) {
        try {
            // Trimming stops surrounding whitespace from breaking parsing. For example,
            // {"result":{"overall":85}} leads to evaluationResultCallback(85, result).
            val jsonObject = JSONObject(result.trim())
            val resultClass=jsonObject.optJSONObject("result")
            if (resultClass==null){
                evaluateOnErrorCallback?.invoke()
                return
            }
            // optInt gives 0 when "overall" is missing or not numeric.
            val overall = resultClass.optInt("overall")
            Handler(Looper.getMainLooper()).post {
                evaluationResultCallback(overall, result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            evaluateOnErrorCallback?.invoke()
        }
    }
}
