/*
 * Records audio into a file under the file system manager's root, can stop it with a countdown,
 * and reports the finished file and its duration through a callback. startRecord sets the flags
 * and the path, starts the engine, notes the start time and may start the timer. Each timer tick
 * forwards the remaining time to recordCountDownListener, and the timer's finish calls stopRecord.
 * When the engine hands back the file, stopRecord reports it and clears the path and the delete
 * flag. release swaps in no-op callbacks, releases the engine once a recording has started, and
 * deletes the file if no stop callback came.
 */
package com.torletec.zhuozan.dadaabcstudent.audiobook.details

import android.os.CountDownTimer
import android.util.Log
import com.torletec.zhuozan.dadaabcstudent.common.IFileSystemManager
import com.torletec.zhuozan.voicelib.RecordEngine
import java.io.File

/**
 * <p>文件描述：绘本录音辅助工具<p>
 */
class AudioBookRecordHelper(private val fileSystemManager: IFileSystemManager) {

    /**
     * Wall-clock start of the recording; for example, a start at 1000 and an engine callback at
     * 4500 report a duration of 3500 ms.
     */
    private var startTimeMillis: Long = 0

    //当前正在录音的文件路径
    private var currentRecordFilePath: String? = null
    //倒计时
    private var countDownTimer: CountDownTimer? = null

    /**
     * Set by startRecord and not cleared in this class; while it is false, release leaves the
     * engine alone.
     */
    private var isRecord = false

    /**
     * Both callbacks start as no-op objects, so invoke needs no null check.
     */
    var recordFinishCallBack: (File, Long) -> Unit = DefaultFinishHandler
    var recordCountDownListener: (Long) -> Unit = DefaultTickHandler
    /**
     * True from startRecord until the engine's stop callback; while true, release deletes the file
     * at currentRecordFilePath.
     */
    private var needReleaseRecordEngine = false

    /**
     * 开始录音
     */
    fun startRecord(fileName : String, timeLimit: Long, countDownInterval: Long) {
        isRecord = true
        needReleaseRecordEngine = true
        //根目录名+/ + 文件名
        currentRecordFilePath = "${fileSystemManager.absolutePath()}${File.separator}${fileName}"
        // Root path, platform separator, then fileName; for example, root /a and name 1_2.wav give
        // /a/1_2.wav.
        val filePath = "${fileSystemManager.absolutePath()}${File.separator}${fileName}"
        currentRecordFilePath = filePath

        RecordEngine.getInstance().startRecord(filePath)
        startTimeMillis = System.currentTimeMillis()
        startRecordTimer(timeLimit, countDownInterval)
    }

    /**
     * 启动录音倒计时，结束时停止录音
     */
    private fun startRecordTimer(timeLimit: Long, countDownInterval: Long) {
        // A limit of zero or less, including -1, starts no timer, so recording runs until
        // stopRecord is called.
        if (timeLimit == -1L || timeLimit <= 0) {
            return
        }
        // Cancels any earlier timer so that only one can call stopRecord.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(timeLimit, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                recordCountDownListener.invoke(millisUntilFinished)
            }

            override fun onFinish() {
                // When the limit runs out, recording stops just as a manual stopRecord would.
                stopRecord()
            }
        }
        countDownTimer?.start()
    }

    fun stopRecord() {
        // Cancelling first keeps a running timer from calling stopRecord again.
        countDownTimer?.cancel()
        countDownTimer = null
        // The report and the flag reset happen only when the engine calls back; before that,
        // release would still delete the file.
        RecordEngine.getInstance().stopRecord { file: File ->

            recordFinishCallBack.invoke(file, System.currentTimeMillis() - startTimeMillis)

            //当停止录音回调后，说明文件存入成功，不需要在释放时删除
            needReleaseRecordEngine = false
            currentRecordFilePath = null
        }
    }

    fun release() {
        countDownTimer?.cancel()
        countDownTimer = null
        // After release, late ticks or engine callbacks reach these no-ops instead of the old
        // listeners.
        recordCountDownListener = ClearTickHandler
        recordFinishCallBack = ClearFinishHandler
        if (!isRecord) {
            return
        }
        RecordEngine.getInstance().releaseEngine()
        if (!needReleaseRecordEngine) {
            return
        }
        // Any exception from the delete is printed and swallowed.
        currentRecordFilePath?.let {
            try {
                fileSystemManager.deleteDirectory(it)
                Log.d("AudioBookRecordHelper", "deleteFile: $it")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            currentRecordFilePath = null
        }
    }

    private object DefaultTickHandler : (Long) -> Unit {
        override fun invoke(p1: Long) {

        }
    }

    private object DefaultFinishHandler : (File, Long) -> Unit {
        override fun invoke(p1: File, p2: Long) {

        }
    }

    private object ClearTickHandler : (Long) -> Unit {
        override fun invoke(p1: Long) {
        }
    }

    private object ClearFinishHandler : (File, Long) -> Unit {
        override fun invoke(p1: File, p2: Long) {
        }
    }
}
