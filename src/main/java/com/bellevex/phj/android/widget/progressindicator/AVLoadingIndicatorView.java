/*
 * A 30dp loading spinner that hands drawing and animation to a BaseIndicatorController chosen by
 * id. The view owns the paint and passes it to the controller on each draw; the controller reads
 * the view's size and invalidates the view while its animators run. The attach, detach and
 * visibility callbacks start or stop those animators, so a spinner that is hidden or detached
 * stops animating.
 */
package com.bellevex.phj.android.widget.progressindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bellevex.phj.android.app.util.LoadDialogManage;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.widget.progressindicator.indicator.BaseIndicatorController;
import com.bellevex.phj.android.widget.progressindicator.indicator.LineSpinFadeLoaderIndicator;
import com.bellevex.phj.android.widget.progressindicator.indicator.SemiCircleSpinIndicator;

/**
 * Loading spinner. It animates only while it is attached and shown.
 */
public class AVLoadingIndicatorView extends View {
    /**
     * White fill by default; LineSpinFadeLoaderIndicator multiplies this colour's alpha by each
     * bar's alpha.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseIndicatorController controller;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // isShown is false while the view has no parent, so during construction this only creates
        // the controller and does not start it.
        setIndicatorId(LoadDialogManage.LineSpinFadeLoader);
    }

    /**
     * Takes the LoadDialogManage indicator constants. Only SemiCircleSpin has its own drawing;
     * every other id shows LineSpinFadeLoader.
     */
    public void setIndicatorId(int indicatorId) {
        if (controller != null) {
            // Cancels the old controller's animators so they stop invalidating this view.
            controller.stopAnimation();
        }
        controller = indicatorId == LoadDialogManage.SemiCircleSpin
                ? new SemiCircleSpinIndicator() : new LineSpinFadeLoaderIndicator();
        controller.setTarget(this);
        updateAnimation();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    private void updateAnimation() {
        // isShown checks this view and every ancestor, so a spinner inside a GONE parent stops as
        // well.
        if (isShown()) {
            controller.startAnimation();
        } else {
            controller.stopAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 30dp unless the parent's spec forces or caps the size: EXACTLY 100px
        // gives 100, and AT_MOST 20px gives 20.
        int size = DensityUtil.dp2px(getContext(), 30);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        controller.draw(canvas, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping also drops the animators, so the next attach builds a fresh set.
        controller.stopAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // controller is null until the constructor's setIndicatorId call has run, so a callback
        // that comes earlier is skipped.
        if (controller != null) {
            updateAnimation();
        }
    }
}
