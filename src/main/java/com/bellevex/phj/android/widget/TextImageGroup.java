/*
 * A RelativeLayout subclass with no behavior of its own; its three constructors only pass their
 * arguments to the matching RelativeLayout constructors.
 */
package com.bellevex.phj.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 上下图文
 */

public class TextImageGroup extends RelativeLayout {
    public TextImageGroup(Context context) {
        super(context);
    }

    public TextImageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextImageGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
