package com.torletec.zhuozan.dadaabcstudent.ui.widgets.drawable

import android.graphics.drawable.Drawable
import android.util.LongSparseArray

import java.lang.ref.WeakReference

/**
 * Holds drawables only weakly, so an entry lasts only while something else keeps the drawable
 * alive. A dead entry is removed when get finds it.
 */
internal class DrawableCache {

    private val cacheEntries by lazy {
        LongSparseArray<WeakReference<Drawable>>(1)
    }

    /**
     * add new cache
     */
    fun put(key: Long, drawable: Drawable) {
        synchronized(this) {
            cacheEntries.put(key, WeakReference(drawable))
        }
    }

    /**
     * get drawable from cache,
     * @return null if the cache is empty or the value is GCed
     */
    fun get(key: Long): Drawable? {
        synchronized(this) {
            val drawableWeakReference = cacheEntries.get(key)
            if (drawableWeakReference != null) {
                val drawable = drawableWeakReference.get()
                if (drawable == null) {
                    // The referent was collected, so the stale entry is dropped to keep size()
                    // from counting it.
                    cacheEntries.remove(key)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * cache size
     */
    fun size() = cacheEntries.size()

    /**
     * clear all caches
     */
    fun clear() {
        synchronized(this) {
            cacheEntries.clear()
        }
    }
    /**
     * Same as put; a repeated key replaces the earlier entry.
     */
    fun add(key: Long, drawable: Drawable) {
        put(key, drawable)
    }

}
