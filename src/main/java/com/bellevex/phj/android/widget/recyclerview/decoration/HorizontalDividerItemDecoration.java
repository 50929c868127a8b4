/*
 * Reserves a gap of `size` pixels beside list items and paints those gaps in one colour.
 * getItemOffsets reserves the gap after every item but the last, plus one before position 0 when
 * showFirstDivider is set. onDraw fills exactly those gaps, so the two methods must keep the same
 * position tests. isVertical picks the axis: false puts the gaps above and below items, and the
 * subclass returns true to put them left and right. Builder gathers the colour resource, pixel
 * size and first-divider flag, and build() passes them to the constructor.
 */
package com.bellevex.phj.android.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines between the rows of a vertical list (none after the last row; one above the first with
 * showFirstDivider). VerticalDividerItemDecoration draws the same between columns.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean showFirstDivider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        // The colour resource is resolved once here, so the Paint keeps that colour for as long as
        // the decoration exists.
        paint.setColor(ContextCompat.getColor(builder.context, builder.colorResId));
        size = builder.size;
        showFirstDivider = builder.showFirstDivider;
    }

    protected boolean isVertical() {
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with size 2, showFirstDivider and 5 items: position 0 gets before 2 and after 2,
        // positions 1 to 3 get only after 2, and position 4 gets no gap at all.
        int before = position == 0 && showFirstDivider ? size : 0;
        int after = position < state.getItemCount() - 1 ? size : 0;
        if (isVertical()) {
            // Along a horizontal list the gaps go on the item's left and right sides instead of
            // top and bottom.
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isVertical()) {
                // Translation is added so dividers follow items that are moving in an animation;
                // the other axis uses the plain top and bottom.
                int left = child.getLeft() + (int) child.getTranslationX();
                int right = child.getRight() + (int) child.getTranslationX();
                if (position == 0 && showFirstDivider) {
                    // Fills the gap to the left of the first item, which getItemOffsets reserved
                    // only under the same condition.
                    c.drawRect(left - size, child.getTop(), left, child.getBottom(), paint);
                }
                if (position < state.getItemCount() - 1) {
                    // Same test as the after offset, so no line is drawn where no space was
                    // reserved.
                    c.drawRect(right, child.getTop(), right + size, child.getBottom(), paint);
                }
            } else {
                int top = child.getTop() + (int) child.getTranslationY();
                int bottom = child.getBottom() + (int) child.getTranslationY();
                if (position == 0 && showFirstDivider) {
                    c.drawRect(child.getLeft(), top - size, child.getRight(), top, paint);
                }
                if (position < state.getItemCount() - 1) {
                    // Fills the gap reserved below the item; the last item has none and gets no
                    // line.
                    c.drawRect(child.getLeft(), bottom, child.getRight(), bottom + size, paint);
                }
            }
        }
    }

    /**
     * Defaults are android's darker_gray, 1 pixel and no first divider; each setter returns the
     * builder so calls can be chained.
     */
    public static class Builder {
        private final Context context;
        private int colorResId = android.R.color.darker_gray;
        private int size = 1;
        private boolean showFirstDivider = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(int colorResId) {
            this.colorResId = colorResId;
            return this;
        }

        /**
         * @param size thickness in pixels
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder showFirstDivider() {
            this.showFirstDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
