/*
 * Static entry for Java callers to the realImageUrl extension.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

object StringUtils {

    /** A relative resource path made absolute (see [realImageUrl]); null stays empty. */
    @JvmStatic
    fun formatUrl(url: String?): String = url?.realImageUrl() ?: ""
}
