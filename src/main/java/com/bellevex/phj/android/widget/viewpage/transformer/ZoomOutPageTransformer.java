/*
 * Scales pages down and fades them in proportion to their distance from the centre, up to one page
 * away, and hides pages further out than that.
 */
package com.bellevex.phj.android.widget.viewpage.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink and fade a little while they move away from the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Distance is capped at 1. Example: position -0.5 gives scale 0.925 and alpha 0.75;
        // position 1 gives scale 0.85 and alpha 0.5.
        float distance = Math.min(1, Math.abs(position));
        float scale = 1 - (1 - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(Math.abs(position) > 1 ? 0 : 1 - (1 - MIN_ALPHA) * distance);
    }
}
