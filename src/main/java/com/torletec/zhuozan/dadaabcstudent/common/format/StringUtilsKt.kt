/*
 * Helpers for building resource and classroom URLs and hashing strings. The path helpers prefix a
 * configured domain unless the string already begins with "http". The classroom helper appends the
 * logged-in account's id and token. md5 salts the input with a key and returns lowercase hex.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

import com.torletec.zhuozan.dadaabcstudent.common.AccountManager
import com.torletec.zhuozan.dadaabcstudent.common.Constant
import java.security.MessageDigest
import java.util.regex.Pattern

/**
 * 正则匹配浮点或者整数
 */
@JvmField
val PATTERN_NUMBER = Pattern.compile("(\\d+\\.\\d+)|\\d+")

/**
 * 将相对路径转化为 H5资源路径
 */
fun String.realH5Url(): String =
    if (startsWith("http")) this else String.format("%s%s", Constant.RESOURCE_DOMAIN, this)

/**
 * 将相对路径转化为 图片资源路径
 */
fun String.realImageUrl(): String =
    if (startsWith("http")) this else String.format("%s%s", Constant.VIDEO_DOMAIN, this)

/**
 * 将相对路径转化为 媒体资源路径
 */
fun String.realVideoUrl(): String =
    if (startsWith("http")) this else String.format("%s%s", Constant.MAIN_DOMAIN, this)

/**
 * 拼接课堂 URL，附带当前账号的 cookie_s_id 和 cookie_s_token
 */
fun String.formatClassRoomURL(): String {
    // If there is no account, the template writes the literal text "null" as cookie_s_id.
    return "$this/android?cookie_s_id=${AccountManager.account?.id}&cookie_s_token=${AccountManager.token}"
}

/**
 * md5 加密算法
 */
fun String.md5(secretKey: String = "YOUR_SECRET_KEY"): String {
    val messageDigest = MessageDigest.getInstance("MD5")
    // The key goes before the input, and Kotlin's toByteArray encodes as UTF-8, so "k" plus "ab"
    // hashes the bytes of "kab".
    messageDigest.update("$secretKey$this".toByteArray())
    return byteToHex(messageDigest.digest())
}

/**
 * byte 转化为 合理的 编码string
 */
private fun byteToHex(bs: ByteArray?): String {
    val hexSb = StringBuilder()
    if (bs == null || bs.isEmpty()) {
        return ""
    }
    var hexStr: String
    for (aB in bs) {
        // Masking turns the signed byte into 0..255, so byte -1 gives "ff" rather than "ffffffff".
        hexStr = Integer.toHexString(aB.toInt() and 0xFF)
        // Values under 16, such as 0x0a giving "a", get a leading zero. Each byte then yields
        // exactly two characters, and a 16-byte MD5 digest yields 32.
        if (hexStr.length < 2) {
            hexSb.append(0)
        }
        hexSb.append(hexStr)
    }
    return hexSb.toString()
}
