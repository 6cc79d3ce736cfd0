/*
 * Runs a background thread that checks the app's Dalvik heap use once per second against a share
 * of the VM's maximum heap, and installs BlockCanary to log main-thread stalls. When the limit is
 * reached, the thread posts a Toast through a Handler made on the main thread. It then blocks
 * until the main looper goes idle after showing the Toast, and writes an hprof heap dump to
 * external storage. The Toast step and the waiting thread share the toastHasSHown flag under the
 * service's own monitor. Setting destroyed in onDestroy ends the loop on its next pass.
 */
package com.torletec.zhuozan.dadaabcstudent.monitor

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Debug
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast
import com.torletec.zhuozan.dadaabcstudent.R
import com.github.moduth.blockcanary.BlockCanary
import com.github.moduth.blockcanary.BlockCanaryContext
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 监听应用内存使用情况的服务
 */

class MonitorService: Service() {

    /**
     * Started once in onCreate and keeps polling until destroyed becomes true.
     */
    private var oomMonitorThread: Thread? = null

    /**
     * Created in onCreate, which runs on the main thread, so work posted to it runs on the main
     * looper.
     */
    private var mainHandler: Handler? = null

    //服务是否被销毁了
    private var destroyed = false

    /**
     * LIMIT_PERCENTAGE is a whole percent of Runtime.maxMemory; STORE_PATH is appended to the
     * external storage root, so it must begin with a slash.
     */
    companion object {
        //内存警戒线，超过这个最大内存百分比，就触发包括dump信息在内的一系列操作
        private var LIMIT_PERCENTAGE = 90

        //存储dump文件的路径
        private var STORE_PATH = "/dump.gc/"

        //文件的命名格式，文件名中包括日期，方便排查问题的时候定位
        private var FORMAT = "yyyy-MM-dd_HH.mm.ssss"
    }

    /**
     * 根据包名生成进程id
     */
    private fun getPidByPackageName(): Int {
        // Scans the running processes for one whose name equals this package; a null list or no
        // match returns 0, which memoryReachLimit treats as no process.
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val infos = activityManager.runningAppProcesses
        val count = infos?.size ?: 0
        for (index in 0 until count) {
            val info = infos?.get(index)
            if (info?.processName != null) {
                if (info.processName == packageName)
                    return info.pid
            }
        }

        return 0
    }

    /**
     * 检测当前应用占用的内存是否达到了警戒线
     */
    private fun memoryReachLimit(): Boolean {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = getPidByPackageName()
        if (pid == 0)//当前并没有这个进程
            return false
        //以获取指定pid的内存信息，可以返回多个
        val memoryInfoArray = am.getProcessMemoryInfo(intArrayOf(pid))
        //我们只关注java堆内存给Dalvik虚拟机堆栈的大小，以Kb为单位
        val mem = memoryInfoArray[0].dalvikPss
        //虚拟机最大堆内存的限制数值
        val maxMemory = Runtime.getRuntime().maxMemory()
        // dalvikPss is in kilobytes while maxMemory is in bytes, so the limit is scaled by the
        // percent and then divided by 1024; with a 268435456-byte max heap and 90, the threshold
        // is 268435456*90/100/1024 = 235929 KB. Multiplying before dividing keeps precision in
        // Long arithmetic.
        return mem >= maxMemory * LIMIT_PERCENTAGE / 100 / 1024
    }

    /**
     * 新建dump文件的文件夹，并写入heap dump文件。
     */
    private fun createDumpFile(): Boolean {
        // Returns true only when storage is mounted, the dump directory was empty or newly made,
        // and dumpHprofData finished without an IOException.
        var result = false
        val dataFormat = SimpleDateFormat(FORMAT)
        val timeStamp = dataFormat.format(Date(System.currentTimeMillis()))
        val state = Environment.getExternalStorageState()
        if (Environment.MEDIA_MOUNTED == state) {
            //获取sdcard的目录
            val sdcardDir = Environment.getExternalStorageDirectory()
            val dirPath = sdcardDir.path+STORE_PATH
            val path = File(dirPath)

            if (!path.exists()) {
                //mkdirs方法包括父路径和自己路径一并创建出来
                path.mkdirs()
            }
            else {
                //如果发现目录下面已经有文件了，就先不创建了
                val files = path.listFiles()
                // A null listing or any existing file skips the dump, so only one dump sits in the
                // directory until it is cleared.
                if (files == null || files.isNotEmpty())
                   return false
            }
            val filter = path.absolutePath
            val dumppath:String
            // Either branch yields exactly one slash between the directory and the file name.
            if (filter.toString().endsWith("/"))
                dumppath= "${filter}$timeStamp.hprof"
            else
                dumppath= "$filter/$timeStamp.hprof"
            try {
                //收集heap dump信息的名称
                Debug.dumpHprofData(dumppath)
                result = true
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    /**
     * 弹出一个Toast，告诉用户内存已经到了警戒线，应用可能随时被系统杀死
     */
    private var toastHasSHown = false

    /**
     * The Toast must be created on the main thread, so it is posted through mainHandler; nothing
     * is shown if mainHandler is still null.
     */
    private fun showToast(text: String) {
        mainHandler?.let { mainHandler ->
            mainHandler.post {
                //这里记得在service的onDestory的时候，销毁掉这些handler
                Toast.makeText(this@MonitorService, text, Toast.LENGTH_SHORT).show()
                // The idle handler runs once the main queue has nothing pending after the Toast,
                // and returning false removes it, so it fires once per Toast.
                Looper.myQueue().addIdleHandler {
                    //主线程空闲时，重设toastHasShown为true，并通知其他wait中的线程
                    synchronized(this@MonitorService) {
                        toastHasSHown = true
                        (this as Object).notifyAll()
                    }
                    return@addIdleHandler false
                }
            }
        }
    }

    /**
     * 等待toast的线程
     */
    private fun waitForToast() {
        // Waits on the same service monitor that the idle handler notifies; the while loop
        // re-checks the flag, so a spurious wakeup or a caught interrupt does not end the wait.
        synchronized(this) {
            //只要toast还没关闭，就等待
            while (!toastHasSHown) {
                try {
                    (this as Object).wait()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }
        //重置flag为false
        toastHasSHown = false
    }

    private fun startCanary() {
        BlockCanary.install(application, BlockCanaryAppContext()).start()
    }

    inner class BlockCanaryAppContext : BlockCanaryContext() {

        // 监控卡顿的阈值设置为1秒
        override fun provideBlockThreshold(): Int {
            return 1000
        }

        // 是否在debug模式下停止
        override fun stopWhenDebugging(): Boolean {
            return false
        }

        // 是否显示通知
        override fun displayNotification(): Boolean {
            return false
        }
    }

    //onCreate 方法是在主线程上面执行的，因此不能放太多操作在这里
    override fun onCreate() {
        super.onCreate()
        //创建一个Handler，并没有传入Looper，因此Handler内部会默认执行该线程的Looper对象
        //创建Looper 的方法可以看一下Looper.prepare()方法
        startCanary()

        mainHandler = Handler()
        // Each pass checks memory; when over the limit it shows the Toast, blocks until the Toast
        // has been handled, then tries a dump, and the 1000 ms sleep sets the polling rate.
        oomMonitorThread = Thread(fun() {
            //只要服务没有被销毁，就要监听
            while (!destroyed) {
                if (memoryReachLimit()) {
                    showToast(getString(R.string.momory_reah_limit))
                    waitForToast()
                    createDumpFile()
                }
                Thread.sleep(1000)
            }
        })
        oomMonitorThread?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only stops the polling loop; the thread finishes its current pass and sleep before it
        // sees the flag.
        destroyed = true
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Used as a started service; returning null means clients cannot bind to it.
        return null
    }

}
