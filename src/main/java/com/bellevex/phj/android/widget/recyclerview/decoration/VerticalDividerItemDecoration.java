/*
 * Reuses every offset and drawing step of HorizontalDividerItemDecoration and only returns true
 * from isVertical, so the gaps are placed beside items instead of between rows.
 */
package com.bellevex.phj.android.widget.recyclerview.decoration;

import android.content.Context;

/**
 * Lines between the columns of a horizontal list.
 */
public class VerticalDividerItemDecoration extends HorizontalDividerItemDecoration {

    private VerticalDividerItemDecoration(HorizontalDividerItemDecoration.Builder builder) {
        super(builder);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }

    public static class Builder extends HorizontalDividerItemDecoration.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Overridden so the same builder settings produce the vertical subclass; the declared
         * return type stays the parent class.
         */
        @Override
        public HorizontalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
