/*
 * Extends ScrollView to pass each scroll change to up to two optional listeners: one gets the new
 * vertical offset, the other a flag saying whether that offset has reached the bottom. Both are
 * checked on every onScrollChanged, so either one can be set or replaced at any time.
 */
package com.bellevex.phj.android.widget.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll: the new scrollY, and whether the bottom is reached.
 */
public class CallBackScrollView extends ScrollView {
    private OnScrollListener onScrollListener;
    private OnScrollToBottomListener onScrollToBottomListener;

    public CallBackScrollView(Context context) {
        super(context);
    }

    public CallBackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * null stops the reports.
     */
    public void setOnScrollToBottomLintener(OnScrollToBottomListener onScrollToBottomListener) {
        this.onScrollToBottomListener = onScrollToBottomListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        if (onScrollToBottomListener != null) {
            View content = getChildAt(0);
            // Maximum scroll is the content height minus the inner height. Example: content 1500,
            // view 800 with 20 padding top and bottom gives 760 inside and a maximum of 740, so
            // scrollY 740 reports true. With no child the maximum is 0, so any offset counts as
            // the bottom.
            int maxScrollY = content == null ? 0
                    : content.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom());
            onScrollToBottomListener.onScrollBottomListener(t >= maxScrollY);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }
}
