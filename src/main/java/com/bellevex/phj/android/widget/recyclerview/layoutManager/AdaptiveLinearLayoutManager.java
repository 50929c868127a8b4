package com.bellevex.phj.android.widget.recyclerview.layoutManager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * For lists inside scroll views: with wrap_content the list measures to its whole content, which
 * the support library's auto-measure already does.
 */
public class AdaptiveLinearLayoutManager extends LinearLayoutManager {

    public AdaptiveLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
