/*
 * Clips the image to a shape that subclasses choose by overriding addShape; the default shape is a
 * rounded rectangle with 6dp corners that covers the whole view.
 */
package com.bellevex.phj.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bellevex.phj.android.util.DensityUtil;

/**
 * ImageView drawn inside rounded corners. The clip is rebuilt on every draw, so size changes apply.
 */
public class RoundImageView extends ImageView {
    /**
     * Reused across draws and reset each time, so no new Path is made per frame.
     */
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Subclasses add one closed shape for the given size; CircleImageView adds a circle.
     */
    protected void addShape(Path path, int width, int height) {
        float radius = DensityUtil.dp2px(getContext(), 6);
        path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        addShape(clip, getWidth(), getHeight());
        // The background is drawn before onDraw, so only the image content is clipped; save and
        // restore keep the clip away from anything drawn after it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
