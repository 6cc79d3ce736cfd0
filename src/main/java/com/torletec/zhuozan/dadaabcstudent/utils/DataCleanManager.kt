/*
 * Measures and deletes the contents of a directory tree on disk. getCacheSize walks the tree with
 * getFolderSize, adding up the length of every regular file, then turns the byte total into a
 * label with formatSize. deleteFolderFile removes a tree depth first.
 */
package com.torletec.zhuozan.dadaabcstudent.utils

import android.text.TextUtils
import java.io.File
import java.math.BigDecimal

object DataCleanManager {
    /**
     * Recurses into subdirectories. An exception ends the walk early and returns the total
     * gathered so far, so the size can come out too small.
     */
    private fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            val fileList = file.listFiles()
            for (i in fileList.indices) {
                if (fileList[i].isDirectory) {
                    size += getFolderSize(fileList[i])
                } else {
                    size += fileList[i].length()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return size
    }

    /**
     * Children are removed before their directory, which is deleted only once it has no entries
     * left. A file that cannot be deleted therefore leaves all its parent directories in place,
     * and an empty path does nothing.
     */
    fun deleteFolderFile(filePath: String) {
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        try {
            val file = File(filePath)
            if (file.isDirectory) {
                for (childFile in file.listFiles()) {
                    deleteFolderFile(childFile.absolutePath)
                }
            }
            if (!file.isDirectory) {
                file.delete()
            } else if (file.listFiles().isEmpty()) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Divides by 1024 at each step until the value is below 1024 of the next unit, then rounds
     * half up to two decimals. For example, 1536 bytes gives 1.5 and prints 1.50KB, and anything
     * under 1024 bytes prints 0KB.
     */
    private fun formatSize(size: Double): String {
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return "0KB"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            val result1 = BigDecimal(kiloByte.toString())
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            val result2 = BigDecimal(megaByte.toString())
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        }

        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            val result3 = BigDecimal(gigaByte.toString())
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
        }
        val result4 = BigDecimal(teraBytes)
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB"
    }

    fun getCacheSize(file: File): String {
        return formatSize(getFolderSize(file).toDouble())
    }
}
