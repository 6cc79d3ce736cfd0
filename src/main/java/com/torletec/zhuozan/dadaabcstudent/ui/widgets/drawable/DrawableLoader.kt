/*
 * Hands out placeholder drawables and reuses them through a shared weak-reference cache keyed by a
 * value derived from the context, color, radius, model and optional key. A cached drawable is
 * reused only while no view owns it. Otherwise a new one is built and stored under the same key.
 * Calling updateConfiguration drops all cached entries when the screen changes.
 */
package com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable

import android.content.Context
import android.content.res.Configuration
import android.util.Log

import com.torletec.zhuozan.dadaabcstudent.common.R
import com.torletec.zhuozan.widget.DensityUtils

import java.util.concurrent.atomic.AtomicBoolean

/**
 *  支持 View 绘制复用的 Drawable 加载器
 *  目前只支持 占位图
 */
object DrawableLoader {

    private const val TAG = "DaDaDrawableLoader"

    private val cache = DrawableCache()

    /**
     * When false, every load builds a fresh drawable and neither reads nor fills the cache.
     */
    private val useCache = AtomicBoolean(true)
    private var currentConfiguration:Configuration? = null

    fun loadDadaPlaceHolder(
        context: Context,
        backgroundColor: Int =  DensityUtils.getColor(context, R.color.common_dada_gray_5),
        cornerRadius: Float = 0f,
        model: Int = 286401076,
        key :Any? = null) : PlaceholderDrawable {
        if (useCache.get().not())
            return PlaceholderDrawable(backgroundColor, cornerRadius, model)
        val cacheKey = PlaceholderDrawable.calcCacheKey(context, backgroundColor, cornerRadius, model, key)
        val drawable = cache.get(cacheKey)
        // A non-null callback means a view already holds this drawable, so handing it out again
        // would share one instance between two views.
        return if (drawable != null && drawable.callback == null && drawable is PlaceholderDrawable) {
            log("load from cache ! cache size : ${cache.size()}")
            drawable
        } else {
            log("load from newInstance !")
            PlaceholderDrawable(backgroundColor, cornerRadius, model).also {
                // Overwrites any entry under this key, so the newest instance is the one reused
                // next.
                cache.add(cacheKey, it)
            }
        }
    }

    fun updateConfiguration(newConfig: Configuration) {
        // The first call only records the configuration and leaves the cache as it is.
        if (currentConfiguration == null){
            currentConfiguration = newConfig
            return
        }
        // Only a change in densityDpi or orientation clears the cache; other configuration changes
        // keep it.
        if (currentConfiguration ?.densityDpi != newConfig.densityDpi || currentConfiguration?.orientation != newConfig.orientation) {
            cache.clear()
            currentConfiguration = newConfig
        }
    }

    private fun log(content: String) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, content)
        }
    }

}
