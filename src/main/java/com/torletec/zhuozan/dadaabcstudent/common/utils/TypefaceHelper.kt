/*
 * Keeps each typeface in a map keyed by its asset path, so later calls for the same path reuse the
 * first result instead of reading the font from assets again.
 */
package com.torletec.zhuozan.dadaabcstudent.common.utils

import android.content.Context
import android.graphics.Typeface

/**
 * Typefaces from the app's assets, loaded once each; a font the assets lack falls back to the bold
 * system face.
 */
object TypefaceHelper {

    private val typefaces = HashMap<String, Typeface>()

    fun getTypeface(context: Context, path: String): Typeface = typefaces.getOrPut(path) {
        try {
            Typeface.createFromAsset(context.assets, path)
        } catch (e: RuntimeException) {
            // The fallback is stored under the path too, so a font that failed to load is not
            // tried again.
            Typeface.DEFAULT_BOLD
        }
    }
}
