/*
 * Builds Volley image listeners that put a loaded bitmap, a placeholder or an error image into any
 * View. An ImageView gets the image itself; any other view gets it as its background.
 */
package com.bellevex.phj.android.http.image;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.bellevex.phj.android.app.util.MyViewHelper;

public class MyImageLoader extends ImageLoader {
    /**
     * Constructs a new ImageLoader.
     *
     * @param queue      The RequestQueue to use for making image requests.
     * @param imageCache The cache to use as an L1 cache.
     */
    public MyImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }


    /**
     * A resource id of 0 means no placeholder or no error image, and in that case the view is left
     * unchanged for that event.
     */
    public static ImageLoader.ImageListener getImageListener(final View view,
                                                             final int defaultImageResId, final int errorImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {

                    if (view instanceof ImageView)
                        ((ImageView) view).setImageResource(errorImageResId);
                    else
                        view.setBackgroundResource(errorImageResId);
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response,
                                   boolean isImmediate) {
                // When the image is not cached, Volley first calls onResponse immediately with a
                // null bitmap, and that is when the default placeholder is shown; the real bitmap
                // arrives in a later call.
                if (response.getBitmap() != null) {

                    // Targets that are not ImageViews get the bitmap wrapped in a BitmapDrawable
                    // and set as their background.
                    if (view instanceof ImageView)
                        ((ImageView) view).setImageBitmap(response.getBitmap());
                    else
                        MyViewHelper.setBackground(view, new BitmapDrawable(response.getBitmap()));
                } else if (defaultImageResId != 0) {

                    if (view instanceof ImageView)
                        ((ImageView) view).setImageResource(defaultImageResId);
                    else
                        view.setBackgroundResource(defaultImageResId);
                }

            }

        };

    }
}
