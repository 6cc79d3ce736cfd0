/*
 * Wraps a speech-evaluation engine. The constructor sets up EngineSetting with a listener whose
 * success callback sets initSuccess, then calls init to choose cloud or native setup on an IO
 * thread. start sends a request to VoiceEngine only after that flag is set, and StartListener
 * delivers the results. releaseEngine releases the engine and cancels any init that is still
 * pending.
 */
package com.torletec.zhuozan.voicelib

import android.content.Context
import android.util.Log
import com.tt.listener.OnInitEngineListener
import com.tt.setting.EngineSetting
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class EvaluateEngine(private val context: Context, @ServerTypeDef var serverType: String) {

    private val setting: EngineSetting
    /**
     * This is set to true only by onInitEngineSuccess and is never reset, so once set it stays
     * true for the object's lifetime.
     */
    private var initSuccess = false
    private var disposable: Disposable? = null

    init {
        //初始化引擎设置
        setting = EngineSetting.getInstance(context)
        setting.setOnInitEngineListener(object : OnInitEngineListener {
                override fun onStartInitEngine() {
                    Log.i("EvaluateEngine", "onStartInitEngine...")
                }

                override fun onInitEngineSuccess() {
                    Log.i("EvaluateEngine", "onInitEngineSuccess...")
                    initSuccess = true
                }

                override fun onInitEngineFailed() {
                    Log.i("EvaluateEngine", "onInitEngineFailed...")
                }
            }).setNeedUpdateOnlineProvision(true)
            .setUseOnlineProvision(true)
        // The listener is registered before this call, so the engine setup triggered here can
        // report back to it.
        init(serverType)
    }

    fun init(@ServerTypeDef serverType: String) {
        // Disposing first stops an earlier, unfinished selection from overwriting serverType
        // later. concat subscribes to the cloud observable first and subscribes to native only if
        // cloud completes empty. For example, "native" makes cloud complete with nothing, then
        // native initialises and emits "native". For a type that is neither value, neither emits,
        // firstOrError fails, the error is logged and serverType keeps its old value.
        disposable?.dispose()
        // The first observable that emits decides the engine type in use
        disposable = Observable.concat(createCloudObservable(serverType), createNativeObservable(serverType))
            .firstOrError().subscribeOn(Schedulers.io())
            .subscribe(Consumer { s -> this.serverType = s }, Consumer { e -> Log.e("EvaluateEngine", "no engine for $serverType", e) })
    }

    /**
     * The native engine is initialised synchronously inside create, which runs on the IO thread
     * because of subscribeOn. "native" is emitted only after that call returns.
     */
    private fun createNativeObservable(@ServerTypeDef type: String): Observable<String> {
        return Observable.create<String> { emitter ->
            if (type == "native") {
                VoiceEngine.getInstance(context).initNativeEngine(EngineConfig.appKey, EngineConfig.secretKey, "userId", setting)
                emitter.onNext("native")
                emitter.onComplete()
            } else {
                emitter.onComplete()
            }
        }
    }

    private fun createCloudObservable(@ServerTypeDef type: String): Observable<String> {
        return Observable.create<String> { emitter ->
            if (type == "cloud") {
                VoiceEngine.getInstance(context).initCloudEngine(EngineConfig.appKey, EngineConfig.secretKey, "userId", setting)
                emitter.onNext("cloud")
                emitter.onComplete()
            } else {
                emitter.onComplete()
            }
        }
    }


    fun start(
        coreType: String, filePath: String, text: String,
        evaluationResultCallback: (Int,String) -> Unit,
        volumeListener:RecordVolumeListener?,
        evaluateOnErrorCallback:(()->Unit)?,
        initErrorCallback:(()->Unit)?
    ) {

        // Before the success callback arrives, no evaluation is started and the caller is notified
        // through initErrorCallback instead.
        if (initSuccess) {
            VoiceEngine.getInstance(context).start(
                coreType,
                filePath,
                text,
                0,
                StartListener(volumeListener,evaluateOnErrorCallback,evaluationResultCallback)
            )
        } else {
            initErrorCallback?.invoke()
        }
    }

    fun stop() {
        VoiceEngine.getInstance(context).stop()
    }

    /**
     * After the engine is released, disposing the subscription cancels an init that has not
     * emitted yet.
     */
    fun releaseEngine() {
        VoiceEngine.getInstance(context).release()
        if (disposable != null) {
            disposable!!.dispose()
        }
    }
}
