package com.bellevex.phj.android.widget.recyclerview.layoutManager;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * For grids inside scroll views: with wrap_content the grid measures to its whole content, which
 * the support library's auto-measure already does.
 */
public class AdaptiveStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public AdaptiveStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
