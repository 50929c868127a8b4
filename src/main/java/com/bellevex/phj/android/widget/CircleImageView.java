/*
 * Reuses RoundImageView's clip-on-draw and swaps only the shape, for a circle.
 */
package com.bellevex.phj.android.widget;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * ImageView drawn inside the largest circle that fits it.
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void addShape(Path path, int width, int height) {
        // Centred circle with a radius of half the shorter side: a 200×100 view gets radius 50 at
        // (100, 50), so the left and right parts of the image are clipped away.
        path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
    }
}
