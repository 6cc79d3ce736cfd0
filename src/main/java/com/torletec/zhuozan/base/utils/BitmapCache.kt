/*
 * Caches soft-referenced bitmaps in an LruCache keyed by size and tag. A get miss calls create,
 * which decodes from a resource id or a file path according to the key type. For other types it
 * asks an optional provider. Decoding errors return null, so nothing is stored for that key. A
 * shared instance holds 20 entries, and separate instances can be made with any size.
 */
package com.torletec.zhuozan.base.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.torletec.zhuozan.framwork.helper.CommonHelper
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

class BitmapCache private constructor(maxSize: Int) : LruCache<BitmapCache.BitmapKey, SoftReference<Bitmap>>(maxSize) {


    /**
     * Held weakly, so once the provider is collected, OTHER keys yield a reference to null.
     */
    private var bitmapCreatorDelegate: WeakReference<BitmapProvider>? = null

    override fun create(key: BitmapKey): SoftReference<Bitmap>? {
        return decodeBitmap(key)
    }

    protected fun decodeBitmap(key: BitmapKey?): SoftReference<Bitmap>? {
        if (key == null) return null
        try {
            when (key.type) {
                BitmapType.RESOURCE -> {
                    val resources = CommonHelper.context.resources
                    // The tag must be an Int resource id here; any other tag type throws
                    // ClassCastException, which the catch below turns into null.
                    val bitmap = BitmapFactory.decodeResource(resources, key.tag as Int)
                    return SoftReference(bitmap)
                }
                BitmapType.FILE -> {
                    val bitmap = BitmapFactory.decodeFile(key.tag as String)
                    return SoftReference(bitmap)
                }
                BitmapType.OTHER -> {
                }
            }

            // any other type is created by the provider, if one is still set
            val bitmap = bitmapCreatorDelegate?.let { it.get()?.createBitmap(key) }
            return SoftReference(bitmap)
        } catch (e: Exception) {
            return null
        }

    }

    /**
     * Width and height default to 0 and type defaults to RESOURCE; tag carries the resource id or
     * file path.
     */
    class BitmapKey(val width: Int = 0, val height: Int = 0, val tag: Any, val type: BitmapType = BitmapType.RESOURCE) {
        companion object {
            fun createByResourceId(resId: Int): BitmapKey = BitmapKey(
                0,
                0,
                resId,
                BitmapType.RESOURCE
            )
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BitmapKey) return false

            if (width != other.width) return false
            if (height != other.height) return false
            if (tag != other.tag) return false

            return true
        }

        /**
         * Uses the same fields as equals. For createByResourceId(5), width and height are 0, so
         * the hash is 31*(31*0+0)+5 = 5.
         */
        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            result = 31 * result + tag.hashCode()

            return result
        }
    }


    interface BitmapProvider {
        fun createBitmap(key: BitmapKey): Bitmap
    }

    enum class BitmapType {
        FILE,
        RESOURCE,
        OTHER
    }

    companion object {
        /**
         * Built on the first getDefaultInstance call. With the default sizeOf each entry counts as
         * 1, so it holds 20 bitmaps.
         */
        private val instance: BitmapCache by lazy { BitmapCache(20) }

        fun getDefaultInstance() = instance
        fun createNewInstance(maxSize: Int): BitmapCache {
            return BitmapCache(maxSize)
        }
    }
}
