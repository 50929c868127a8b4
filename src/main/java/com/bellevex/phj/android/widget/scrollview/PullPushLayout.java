package com.bellevex.phj.android.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose content (its one child) starts with a header, the content's first child. As
 * the content is pushed up the header's visible part shrinks; the listener hears both heights and
 * an alpha (0..255) that rises as the header collapses.
 */
public class PullPushLayout extends ScrollView {
    private OnTouchEventMoveListenre onTouchEventMoveListenre;

    public PullPushLayout(Context context) {
        super(context);
    }

    public PullPushLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the whole header again.
     */
    public void initView() {
        scrollTo(0, 0);
    }

    public void setOnTouchEventMoveListenre(OnTouchEventMoveListenre onTouchEventMoveListenre) {
        this.onTouchEventMoveListenre = onTouchEventMoveListenre;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onTouchEventMoveListenre == null || getChildCount() == 0
                || ((ViewGroup) getChildAt(0)).getChildCount() == 0) {
            return;
        }
        int originalHeaderHeight = ((ViewGroup) getChildAt(0)).getChildAt(0).getHeight();
        int headerHeight = Math.max(0, originalHeaderHeight - t);
        if (t > oldt) {
            onTouchEventMoveListenre.onSlideUp(originalHeaderHeight, headerHeight);
        } else if (t < oldt) {
            onTouchEventMoveListenre.onSlideDown(originalHeaderHeight, headerHeight);
        }
        if (originalHeaderHeight > 0) {
            onTouchEventMoveListenre.onSlide(255 * (originalHeaderHeight - headerHeight) / originalHeaderHeight);
        }
    }

    public interface OnTouchEventMoveListenre {
        void onSlideUp(int originalHeaderHeight, int headerHeight);

        void onSlideDown(int originalHeaderHeight, int headerHeight);

        void onSlide(int alpha);
    }
}
