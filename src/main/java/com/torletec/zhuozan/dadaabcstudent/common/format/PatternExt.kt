/*
 * Makes one find(), so only the earliest match counts, and an empty match returns "" rather than
 * null.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

import java.util.regex.Pattern

/**
 * The first run of the input that matches the pattern, or null.
 */
fun Pattern.extract(input: CharSequence): String? {
    val matcher = matcher(input)
    return if (matcher.find()) matcher.group() else null
}
