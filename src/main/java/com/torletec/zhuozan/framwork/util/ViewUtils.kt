/*
 * Static wrappers over the ViewExt extensions for Java callers; JvmOverloads also generates the
 * forms without the defaulted argument, e.g. setVisible(view).
 */
package com.torletec.zhuozan.framwork.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

/**
 * View helpers for Java-style callers; the same work as the extensions in ViewExt.kt.
 */
object ViewUtils {

    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View, visible: Boolean = true) = view.setVisible(visible)

    @JvmStatic
    fun setGone(view: View, gone: Boolean) = view.setGone(gone)

    @JvmStatic
    fun setInvisible(view: View, invisible: Boolean) = view.setInvisible(invisible)

    @JvmStatic
    fun isVisible(view: View): Boolean = view.isVisible()

    /**
     * From Java, inflate(parent, layoutRes) leaves the new view unattached.
     */
    @JvmStatic
    @JvmOverloads
    fun inflate(parent: ViewGroup, @LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
            parent.inflate(layoutRes, attachToRoot)

    @JvmStatic
    fun getString(view: View, @StringRes stringRes: Int): String = view.getString(stringRes)

    /**
     * Fully qualified so the call reaches the top-level getActivity, not this method itself.
     */
    @JvmStatic
    fun getActivity(view: View): Activity? = com.torletec.zhuozan.framwork.util.getActivity(view)
}
