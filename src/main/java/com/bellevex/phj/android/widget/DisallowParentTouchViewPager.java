/*
 * On every touch event it receives, asks its parent chain not to intercept, then handles the event
 * as a normal ViewPager.
 */
package com.bellevex.phj.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that keeps its parents from taking over its swipes.
 */
public class DisallowParentTouchViewPager extends ViewPager {

    public DisallowParentTouchViewPager(Context context) {
        super(context);
    }

    public DisallowParentTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Done before super on each event because a ViewGroup clears this request when a new
            // gesture starts.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
