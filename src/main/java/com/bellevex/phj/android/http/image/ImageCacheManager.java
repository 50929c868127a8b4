/*
 * Shares Volley ImageLoaders across the app, one per cache name, and starts image loads into any
 * View. getInstance lazily builds the single manager. getImageLoader creates a loader for a name
 * the first time that name is asked for, pairing the application's request queue with an
 * ImageCacheUtil built under the same name. Each loadImage overload picks the "image" loader or a
 * named one, then passes the URL to Volley with a listener from MyImageLoader.
 */
package com.bellevex.phj.android.http.image;

import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.http.image.cache.ImageCacheUtil;

import java.util.HashMap;
import java.util.Map;

public class ImageCacheManager {
    /**
     * This is volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile ImageCacheManager instance = null;
    /**
     * Maps cache name to loader. Entries are added on first use and never removed, so each name
     * keeps one loader and one ImageCacheUtil for as long as the singleton lives.
     */
    private Map<String, ImageLoader> imageLoaders = new HashMap<String, ImageLoader>();

    private ImageCacheManager() {

    }

    public static ImageCacheManager getInstance() {
        if (instance == null) {
            synchronized (ImageCacheManager.class) {
                if (instance == null) {
                    instance = new ImageCacheManager();
                }
            }
        }
        return instance;
    }

    public ImageLoader getImageLoader() {
        return getImageLoader("image");
    }

    /**
     * A name not seen before gets a new loader, so two different names keep separate caches even
     * for the same URL.
     */
    public ImageLoader getImageLoader(String uniqueName) {
        if (!imageLoaders.containsKey(uniqueName)) {
            imageLoaders.put(uniqueName,
                    new ImageLoader(BaseApplication.getInstance().getRequestQueue(),
                            new ImageCacheUtil(uniqueName)));
        }
        return imageLoaders.get(uniqueName);
    }

    /**
     * Volley's ImageLoader.get must be called on the main thread. The listener fires at once with
     * a cached bitmap, or with a null one, before any network load completes.
     */
    public void loadImage(String requestUrl, View target,
                          int defaultImageResId, int errorImageResId) {
        ImageLoader imageLoader = getImageLoader();
        imageLoader.get(requestUrl, MyImageLoader.getImageListener(target,
                defaultImageResId, errorImageResId));
    }

    public void loadImage(String requestUrl, View target,
                          int defaultImageResId, int errorImageResId, String uniqueName) {
        ImageLoader imageLoader = getImageLoader(uniqueName);
        imageLoader.get(requestUrl, MyImageLoader.getImageListener(target,
                defaultImageResId, errorImageResId));
    }

    /**
     * maxWidth and maxHeight let Volley decode the bitmap scaled down to fit those bounds; a value
     * of 0 leaves that side unbounded.
     */
    public void loadImage(String requestUrl, View target,
                          int defaultImageResId, int errorImageResId, int maxWidth,
                          int maxHeight) {
        ImageLoader imageLoader = getImageLoader();
        imageLoader.get(requestUrl, MyImageLoader.getImageListener(target,
                defaultImageResId, errorImageResId), maxWidth, maxHeight);
    }

    public void loadImage(String requestUrl, View target,
                          int defaultImageResId, int errorImageResId, int maxWidth,
                          int maxHeight, String uniqueName) {
        ImageLoader imageLoader = getImageLoader(uniqueName);
        imageLoader.get(requestUrl, MyImageLoader.getImageListener(target,
                defaultImageResId, errorImageResId), maxWidth, maxHeight);
    }

    public void loadImage(String requestUrl, View target,
                          int defaultImageResId, int errorImageResId, int maxWidth,
                          int maxHeight, ImageView.ScaleType scaleType) {
        ImageLoader imageLoader = getImageLoader();
        imageLoader.get(requestUrl, MyImageLoader.getImageListener(target,
                defaultImageResId, errorImageResId), maxWidth, maxHeight,
                scaleType);
    }

    public void loadImage(String requestUrl, View target,
                          int defaultImageResId, int errorImageResId, int maxWidth,
                          int maxHeight, ImageView.ScaleType scaleType, String uniqueName) {
        ImageLoader imageLoader = getImageLoader(uniqueName);
        imageLoader.get(requestUrl, MyImageLoader.getImageListener(target,
                defaultImageResId, errorImageResId), maxWidth, maxHeight,
                scaleType);
    }
}
