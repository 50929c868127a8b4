/*
 * Base for spinner drawings: a subclass draws from the target view's size and builds its
 * animators, which startAnimation creates once and stopAnimation cancels and discards. Each start
 * after a stop builds a new set, so a cancelled animator is never reused.
 */
package com.bellevex.phj.android.widget.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * Draws one indicator on its target view and runs the animators that move it.
 */
public abstract class BaseIndicatorController {
    private View target;
    /**
     * Null while stopped and non-null while started.
     */
    private List<Animator> animators;

    public void setTarget(View target) {
        this.target = target;
    }

    public View getTarget() {
        return target;
    }

    /**
     * setTarget must be called before draw or any of these calls, or they throw
     * NullPointerException.
     */
    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public void postInvalidate() {
        target.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * The animators may come back already started.
     */
    public abstract List<Animator> createAnimation();

    public void startAnimation() {
        if (animators == null) {
            animators = createAnimation();
        }
        for (Animator animator : animators) {
            // Skips animators that createAnimation already started, so none is started twice.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void stopAnimation() {
        if (animators != null) {
            for (Animator animator : animators) {
                animator.cancel();
            }
            // Dropping the list makes the next startAnimation call createAnimation again.
            animators = null;
        }
    }
}
