/*
 * Draws one open arc across the view's bounds and spins it by animating the target's rotation
 * property, so the arc reads as a turning semicircle.
 */
package com.bellevex.phj.android.widget.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rect = new RectF(0f, 0f, getWidth(), getHeight());
        // Starts at -60 degrees, measured clockwise from three o'clock, and sweeps 120 degrees,
        // giving an arc centred on the right edge with no lines to the centre.
        canvas.drawArc(rect, -60f, 120f, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        ArrayList<Animator> animators = new ArrayList<>();

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(
                getTarget(), "rotation", 0f, 180f, 360f);
        rotationAnim.setDuration(600);
        // One full turn every 600 ms, repeated without end; the animator is started here, before
        // the list is returned.
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnim.start();
        animators.add(rotationAnim);

        return animators;
    }
}
