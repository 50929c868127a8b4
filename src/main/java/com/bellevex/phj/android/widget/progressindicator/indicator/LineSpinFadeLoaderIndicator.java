/*
 * Draws eight rounded bars at 45° steps around the view's centre, each with its own alpha, and
 * animates those alphas. Each bar's animator fades it from 255 to 60 and back over one second,
 * starting 120ms after the previous bar's, and asks for a redraw on every update.
 */
package com.bellevex.phj.android.widget.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Eight short bars round a circle, each fading out and back in turn so the bright one goes round.
 */
public class LineSpinFadeLoaderIndicator extends BaseIndicatorController {
    private static final int COUNT = 8;
    /**
     * Per-bar alpha from 0 to 255, written by the animators and read in draw; every bar starts
     * fully opaque.
     */
    private final int[] alphas = new int[COUNT];

    public LineSpinFadeLoaderIndicator() {
        for (int i = 0; i < COUNT; i++) {
            alphas[i] = 255;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int color = paint.getColor();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // One bar at the 12 o'clock position, radius/5 wide, running from the edge to half the
        // radius; rotation places the others. Example: a 100px square view gives radius 50 and a
        // 10×25 bar.
        RectF bar = new RectF(cx - radius / 10, cy - radius, cx + radius / 10, cy - radius / 2);
        for (int i = 0; i < COUNT; i++) {
            canvas.save();
            canvas.rotate(i * 360f / COUNT, cx, cy);
            // Scales the bar alpha by the colour's own alpha: a bar at 60 with colour alpha 255
            // gives 60, and with colour alpha 128 gives 30.
            paint.setAlpha(alphas[i] * Color.alpha(color) / 255);
            canvas.drawRoundRect(bar, radius / 10, radius / 10, paint);
            canvas.restore();
        }
        // Restores the original colour, since setAlpha changed the paint the view shares.
        paint.setColor(color);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<>();
        for (int i = 0; i < COUNT; i++) {
            final int index = i;
            ValueAnimator fade = ValueAnimator.ofInt(255, 60, 255);
            fade.setDuration(1000);
            fade.setRepeatCount(ValueAnimator.INFINITE);
            // Bar i starts i×120ms late, so bar 7 begins at 840ms and the faded bar moves round
            // the circle.
            fade.setStartDelay(i * 120);
            fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            // Started here, so startAnimation finds them running and skips them.
            fade.start();
            animators.add(fade);
        }
        return animators;
    }
}
