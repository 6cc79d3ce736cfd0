/*
 * Compares the current process's name, found by pid among the running app processes, with the
 * package name.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {

    /**
     * The main process is the one named after the package; the app's other processes carry a
     * suffix.
     */
    fun isMainProcess(context: Context): Boolean {
        // Without an ActivityManager or a matching entry the answer is true, so such a process
        // counts as the main one.
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
        val pid = Process.myPid()
        val processName = manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: return true
        return processName == context.packageName
    }
}
