/*
 * Runs one spoken-sentence evaluation. startEvaluate builds the audio path, hands recording and
 * scoring to VoiceManager and, when a duration is given, starts two countdown timers. A returned
 * score updates the paragraph bean, colors its words and fires evaluateFinishCallback. If the
 * limit timer ends first, it fires that callback itself and calls release. The volume listener and
 * the five-second tips timer share one captured volume value to decide whether the UI should ask
 * for louder speech, and stopEvaluate clears every callback and deletes the recording unless a
 * score came back.
 */
package com.torletec.zhuozan.dadaabcstudent.oral.followread.details.evaluate

import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager
import com.torletec.zhuozan.dadaabcstudent.common.helper.ToastHelper
import com.torletec.zhuozan.dadaabcstudent.model.EvaluateResult
import com.torletec.zhuozan.dadaabcstudent.model.EvaluationResultModel
import com.torletec.zhuozan.dadaabcstudent.model.FollowReadParagraphs
import com.torletec.zhuozan.dadaabcstudent.oral.R
import com.torletec.zhuozan.framwork.helper.CommonHelper
import com.torletec.zhuozan.voicelib.RecordEngine
import com.torletec.zhuozan.voicelib.RecordVolumeListener
import com.torletec.zhuozan.voicelib.VoiceManager
import com.torletec.zhuozan.widget.toast.toast
import com.google.gson.Gson
import java.io.File
import java.util.ArrayList

class FollowReadEvaluateRecorder(private val fileSystemManager: IFileSystemManager) {
    private var limitCountDownTimer: CountDownTimer? = null
    private var startTimeMillis: Long = 0
    /**
     * Set true on each start and set false only when a score arrives; stopEvaluate deletes the
     * file only while it is true.
     */
    private var shouldDeleteFile = false
    private var currentEvaluateFilePath: String? = null
    private var tipsCountDownTimer: CountDownTimer? = null
    /**
     * Set true by startEvaluate; stopEvaluate releases the record engine only once it is true.
     */
    private var isRecording = false

    /**
     * Receives the bean, the audio file and the milliseconds elapsed since startTimeMillis.
     */
    var evaluateFinishCallback: (bean: FollowReadParagraphs, current: File, totalTimeMills: Long) -> Unit = { _, _, _ -> }

    /**
     * Called with the remaining milliseconds on each tick of the limit timer, which only exists
     * when duration is above 0.
     */
    var recordCountDownListener: (Long) -> Unit = {}

    /**
     * Receives true when the tips timer ends with volume at or below 10, and false whenever a
     * level above 10 is reported.
     */
    var shouldSpeakLoudlyCallback: (Boolean) -> Unit = {}

    fun startEvaluate(
        bean: FollowReadParagraphs,
        fileName: String,
        duration: Long = 0, //最大录音时长(毫秒)
        countDownInterval: Long = 1000
    ) {
        isRecording = true
        shouldDeleteFile = true
        // For example, a base path of "/data/rec" and fileName "a.wav" give "/data/rec/a.wav" on
        // Android.
        currentEvaluateFilePath = "${fileSystemManager.absolutePath()}${File.separator}$fileName"

        // A local captured by both the volume listener and the tips timer, so the five-second
        // check reads the latest reported level.
        var volume = 0
        currentEvaluateFilePath?.let { audioPath ->
            VoiceManager.startEvaluate(
                //录音文件路径
                filePath = audioPath,
                //评测句子
                text = bean.sentence ?: "",
                //进入评测结果回调
                evaluateCallback = { score, json ->
                    bean.isRead = true
                    bean.currentScore = score
                    if (score > bean.score) {
                        // score keeps the best result while currentScore keeps the latest: with a
                        // stored 70 and a new 65, currentScore becomes 65 and score stays 70.
                        bean.score = score
                    }
                    
                    val eva = Gson().fromJson(
                        json,
                        EvaluationResultModel::class.java
                    )
                    eva.result?.let {
                        it.words?.also {
                            // colorText is replaced only when the parsed result has a words list;
                            // otherwise the previous coloring stays.
                            bean.colorText = generateSpannableStringBuilder(it)
                        }
                    }

                    evaluateFinishCallback.invoke(
                        bean, File(audioPath),
                        System.currentTimeMillis() - startTimeMillis
                    )

                    shouldDeleteFile = false
                    currentEvaluateFilePath = null
                    limitCountDownTimer?.cancel()
                    tipsCountDownTimer?.cancel()
                    limitCountDownTimer = null
                    tipsCountDownTimer = null
                },
                //音量变化回调
                volumeListener = object : RecordVolumeListener {
                    override fun onVolumeChanged(volumeLevel: Int) {
                        volume = volumeLevel

                        // Any level above 10 clears the prompt at once, without waiting for the
                        // tips timer.
                        if (volume > 10) {
                            shouldSpeakLoudlyCallback.invoke(false)
                        }
                    }

                },
                context = CommonHelper.context,
                initErrorCallback = {
                    ToastHelper.toast(R.string.evaluate_not_init)
                }
            )
            // Set after VoiceManager.startEvaluate returns, so reported durations start from this
            // point.
            startTimeMillis = System.currentTimeMillis()

            // Cancels timers left from a previous start so they cannot fire callbacks with the old
            // bean and path.
            limitCountDownTimer?.cancel()
            tipsCountDownTimer?.cancel()
            limitCountDownTimer = null
            tipsCountDownTimer = null

            // With the default duration of 0 no timer is created: no countdown, no time limit and
            // no loudness prompt.
            if (duration > 0) {

                limitCountDownTimer = object : CountDownTimer(duration, countDownInterval) {
                    override fun onTick(millisUntilFinished: Long) {
                        recordCountDownListener.invoke(millisUntilFinished)
                    }

                    // shouldDeleteFile is left true here, so a later stopEvaluate still deletes
                    // this recording.
                    override fun onFinish() {
                        evaluateFinishCallback.invoke(
                            bean, File(audioPath),
                            System.currentTimeMillis() - startTimeMillis
                        )
                        release()
                    }
                }

                // Fixed at five seconds regardless of duration; only onFinish acts.
                tipsCountDownTimer = object : CountDownTimer(5000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        if (volume <= 10) {
                            shouldSpeakLoudlyCallback.invoke(true)
                        } else {
                            shouldSpeakLoudlyCallback.invoke(false)
                        }
                    }
                }

                tipsCountDownTimer?.start()
                limitCountDownTimer?.start()
            }

        }
    }

    private fun generateSpannableStringBuilder(evaluateResultList: ArrayList<EvaluateResult>): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        //获取评测结果每一个单词的模型
        evaluateResultList.forEachIndexed { _, evaluateResult ->
            evaluateResult.let {
                //取出该词语
                val word = "${it.word} "
                //取出该词语的评测分数
                val score = it.scores.overall
                val ssb = SpannableStringBuilder(word)
                //添加该词语的随评测分数而更改的颜色
                ssb.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            CommonHelper.context.applicationContext,
                            if (score < 60) {
                                R.color.common_dada_orange_1
                            } else {
                                R.color.common_dada_green_2
                            }
                        )
                    ),
                    0,
                    word.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.append(ssb)
            }
        }
        return spannableStringBuilder
    }

    /**
     * Unlike stopEvaluate, this keeps the callbacks, the path and the file, and stops through
     * VoiceManager.
     */
    fun release() {
        limitCountDownTimer?.cancel()
        tipsCountDownTimer?.cancel()
        limitCountDownTimer = null
        tipsCountDownTimer = null
        VoiceManager.stopEvaluate()
    }

    fun stopEvaluate() {
        limitCountDownTimer?.cancel()
        limitCountDownTimer = null
        tipsCountDownTimer?.cancel()
        tipsCountDownTimer = null
        // Callbacks are emptied first so no pending result or timer can reach the UI after
        // stopping.
        recordCountDownListener = {}
        shouldSpeakLoudlyCallback = {}
        evaluateFinishCallback = { _, _, _ -> }
        if (isRecording) {
            RecordEngine.getInstance().releaseEngine()

            if (shouldDeleteFile) {
                currentEvaluateFilePath?.let {
                    //取消录制，录制文件删除
                    try {
                        // The boolean returned by delete is ignored; only thrown exceptions are
                        // caught and printed.
                        File(it).delete()
                        Log.d(
                            "AudioBookRecordHelper", "deleteFile: $it")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The path is cleared only in this branch; after a scored result it is already
                    // null.
                    currentEvaluateFilePath = null
                }
            }

        }
    }

}
