/*
 * Resolves color and drawable resource ids through the application context taken from
 * BaseApplication, so callers need no Context of their own; the application instance must exist
 * before these are called.
 */
package com.bellevex.phj.android.app.util;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bellevex.phj.android.app.application.BaseApplication;

public class ResourcesUtil {


    public static int getColor(int colorId) {
        return ContextCompat.getColor(BaseApplication.getInstance().getApplicationContext(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(BaseApplication.getInstance().getApplicationContext(), drawableId);
    }

}
