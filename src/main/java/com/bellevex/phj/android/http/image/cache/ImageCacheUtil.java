package com.bellevex.phj.android.http.image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * A memory cache of decoded images, one per name, holding up to an eighth of the heap.
 */
public class ImageCacheUtil implements ImageLoader.ImageCache {
    private final LruCache<String, Bitmap> cache;

    public ImageCacheUtil(String uniqueName) {
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        cache.put(url, bitmap);
    }
}
