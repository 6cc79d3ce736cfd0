/*
 * Computes the MD5 of a file or stream as lowercase hex. Data is read in 1024-byte chunks into a
 * MessageDigest, and the 16-byte digest is formatted as 32 hex characters. An empty string stands
 * for a missing path, a non-regular file or a read failure.
 */
package com.torletec.zhuozan.voicelib

import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object MD5Utils {
    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun getFileMD5(file: File): String {
        // Both a missing path and a directory return "" without touching the digest.
        if (!file.exists()) {
            return ""
        }
        if (!file.isFile) {
            return ""
        }
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(1024)
        var len: Int
        try {
            // use closes the stream also when read throws.
            FileInputStream(file).use { `in` ->
                len = `in`.read(buffer, 0, 1024)
                // read returns -1 only at end of stream, so every chunk read, including a short
                // final one, is added using its actual length.
                while (len != -1) {
                    digest.update(buffer, 0, len)
                    len = `in`.read(buffer, 0, 1024)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return bytesToHexString(digest.digest())
    }

    private fun bytesToHexString(src: ByteArray?): String {
        val stringBuilder = StringBuilder("")
        if (src == null || src.size <= 0) {
            return ""
        }
        for (i in src.indices) {
            // Masking turns a signed byte such as -1 into 255, so toHexString gives "ff" rather
            // than "ffffffff".
            val v = src[i].toInt() and 0xFF
            val hv = Integer.toHexString(v)
            // This pads one-digit values to keep two characters per byte, so byte 0x0a becomes
            // "0a" instead of "a".
            if (hv.length < 2) {
                stringBuilder.append(0)
            }
            stringBuilder.append(hv)
        }
        return stringBuilder.toString()
    }

    @JvmStatic
    @Throws(NoSuchAlgorithmException::class)
    fun getFileMD5(inputStream: InputStream): String {
        val digest = MessageDigest.getInstance("MD5")
        var `in`: InputStream
        val buffer = ByteArray(1024)
        var len: Int
        try {
            `in` = inputStream
            len = `in`.read(buffer, 0, 1024)
            while (len != -1) {
                digest.update(buffer, 0, len)
                len = `in`.read(buffer, 0, 1024)
            }
            // The caller's stream is closed here after it has been read to the end.
            `in`.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }

        return bytesToHexString(digest.digest())
    }
}
