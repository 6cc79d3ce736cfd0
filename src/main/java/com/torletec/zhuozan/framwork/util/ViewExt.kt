/*
 * Kotlin extensions for view visibility, inflation, resources and dp conversion; many are aliases
 * that end in setVisible, setInvisible, ContextCompat or DensityUtils.
 */
package com.torletec.zhuozan.framwork.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.torletec.zhuozan.widget.DensityUtils

/** VISIBLE when true, else GONE. */
fun View.setVisible(visible: Boolean = true) {
    // GONE also removes the view's space from layout; setInvisible below keeps it.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visible(visible: Boolean) = setVisible(visible)

fun View.setShown(shown: Boolean) = setVisible(shown)

/** Shows the view when the condition holds, hides it (GONE) otherwise. */
fun View.showIfVisible(visible: Boolean) = setVisible(visible)

/** A divider line: VISIBLE when true, else GONE. */
fun View.setLineVisible(visible: Boolean) = setVisible(visible)

/** GONE when true, else VISIBLE. */
fun View.setGone(gone: Boolean) = setVisible(!gone)

fun View.gone(gone: Boolean) = setGone(gone)

/** INVISIBLE when true, else VISIBLE. */
fun View.setInvisible(invisible: Boolean) {
    visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

/** VISIBLE when true, else INVISIBLE (keeps its space). */
fun View.setVisibleOrInvisible(visible: Boolean) = setInvisible(!visible)

/**
 * Only VISIBLE counts; INVISIBLE and GONE both give false.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

/**
 * The JvmName renames keep this property's getter and setter from clashing with isVisible() and
 * setVisible(View, Boolean) above, which compile to the same JVM signatures.
 */
var View.isVisible: Boolean
    @JvmName("isVisibleProperty") get() = visibility == View.VISIBLE
    @JvmName("setVisibleProperty") set(value) = setVisible(value)

/**
 * With attachToRoot false the parent only supplies layout params, and the caller adds the view.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
        LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun ViewGroup.view(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View = inflate(layoutRes, attachToRoot)

fun View.getString(@StringRes stringRes: Int): String = context.getString(stringRes)

fun View.getString(@StringRes stringRes: Int, vararg formatArgs: Any): String = context.getString(stringRes, *formatArgs)

@ColorInt
fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

@ColorInt
fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun Context.dp2px(dpValue: Int): Int = DensityUtils.dp2px(this, dpValue)

fun Context.dp2px(dpValue: Float): Float = DensityUtils.dp2px(this, dpValue)

/**
 * JvmName is needed because dp2px(context, Int) and Context.dp2px(Int) compile to the same JVM
 * signature.
 */
@JvmName("dp2pxInt")
fun dp2px(context: Context, dpValue: Int): Int = DensityUtils.dp2px(context, dpValue)

@JvmName("dp2pxFloat")
fun dp2px(context: Context, dpValue: Float): Float = DensityUtils.dp2px(context, dpValue)

fun Context.toPx(dpValue: Int): Int = DensityUtils.dp2px(this, dpValue)

/**
 * Null text gives an empty string.
 */
fun TextView.textString(): String = text?.toString() ?: ""

/** The activity a view lives in, unwrapping ContextWrappers; null if none. */
fun getActivity(view: View): Activity? {
    // Walks baseContext until an Activity turns up; a context that is not a ContextWrapper ends
    // the walk with null.
    var context: Context? = view.context
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/** 13812345678 -> 138****5678; other lengths stay as they are. */
fun String.formatMobile(): String =
        if (length == 11) substring(0, 3) + "****" + substring(7) else this
