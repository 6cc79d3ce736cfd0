/*
 * Process-wide Volley image loader backed by either an in-memory LRU cache or a directory of
 * compressed files. getInstance creates the single manager, and init must run before use to choose
 * the cache; getImageLoader, getBitmap and putBitmap all work through that cache. Before init,
 * getImageLoader and getBitmap return null and putBitmap does nothing.
 */
package com.cytato.liveclass.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片缓存 (Volley ImageLoader): 内存或磁盘
 */
public class ImageCacheManager {
    public enum CacheType {
        DISK, MEMORY
    }

    private static ImageCacheManager instance;
    private ImageLoader imageLoader;
    private ImageLoader.ImageCache imageCache;

    /**
     * Synchronized so that two threads calling it at once still receive the same instance.
     */
    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    /**
     * Each call builds a new cache and a new Volley request queue, replacing the previous ones.
     * For DISK, cacheSize is ignored and cachePath, compressFormat and quality are used. For
     * MEMORY, only cacheSize is used, counted in bytes.
     */
    public void init(Context context, String cachePath, int cacheSize, Bitmap.CompressFormat compressFormat,
                     int quality, CacheType type) {
        if (type == CacheType.DISK) {
            imageCache = new DiskImageCache(new File(cachePath), compressFormat, quality);
        } else {
            imageCache = new MemoryImageCache(cacheSize);
        }
        imageLoader = new ImageLoader(Volley.newRequestQueue(context), imageCache);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public Bitmap getBitmap(String url) {
        return imageCache == null ? null : imageCache.getBitmap(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        if (imageCache != null) {
            imageCache.putBitmap(url, bitmap);
        }
    }

    /**
     * LruCache that evicts the least recently used bitmaps once their total byte size passes
     * maxSize.
     */
    private static class MemoryImageCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        MemoryImageCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Measuring by bytes makes maxSize a byte budget. For example, with maxSize 4194304
            // and bitmaps of 1048576 bytes each, the fifth put evicts the oldest entry.
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }

    /**
     * Stores each bitmap as a file in dir and removes nothing itself; files stay until something
     * outside this class deletes them.
     */
    private static class DiskImageCache implements ImageLoader.ImageCache {
        private final File dir;
        private final Bitmap.CompressFormat format;
        private final int quality;

        DiskImageCache(File dir, Bitmap.CompressFormat format, int quality) {
            this.dir = dir;
            this.format = format;
            this.quality = quality;
            // Creates the directory and any missing parents up front, so later writes have a place
            // to go.
            dir.mkdirs();
        }

        private File fileOf(String url) {
            // The file name is the URL's hashCode in hex. For example, a hash of 255 gives "ff"
            // and a hash of -1 gives "ffffffff".
            return new File(dir, Integer.toHexString(url.hashCode()));
        }

        @Override
        public Bitmap getBitmap(String url) {
            File file = fileOf(url);
            // Decodes the file on every call. A missing file gives null, and so does a file that
            // cannot be decoded.
            return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // try-with-resources closes the stream even if compression fails. An IOException is
            // only logged, and the entry is then simply not cached.
            try (OutputStream out = new FileOutputStream(fileOf(url))) {
                bitmap.compress(format, quality, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
