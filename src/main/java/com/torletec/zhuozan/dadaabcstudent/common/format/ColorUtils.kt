/*
 * Gives Java callers a static way to resolve a colour resource to its value through a view's
 * context.
 */
package com.torletec.zhuozan.dadaabcstudent.common.format

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ColorUtils {

    @JvmStatic
    fun getColor(view: View, @ColorRes colorRes: Int): Int = ContextCompat.getColor(view.context, colorRes)
}
