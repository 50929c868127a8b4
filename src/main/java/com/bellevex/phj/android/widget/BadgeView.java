/*
 * A TextView used as a badge. Built in code, it gets white 10sp centred text, side padding and a
 * 16dp minimum size; built from XML, the layout supplies those. Either way, a red background with
 * 8dp corners is added when no background is set. setTargetView moves the badge into the top-right
 * corner of a FrameLayout, and setBadgeCount shows a number and makes the badge visible.
 */
package com.bellevex.phj.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.util.DensityUtil;

/**
 * 角标: a red rounded count. An XML badge keeps the text and size its layout gives it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            setTextColor(Color.WHITE);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            setGravity(Gravity.CENTER);
            int padding = DensityUtil.dp2px(context, 4);
            setPadding(padding, 0, padding, 0);
            // With a 16dp minimum and an 8dp corner radius, a one-digit badge is a circle and
            // longer counts stretch into a pill.
            setMinWidth(DensityUtil.dp2px(context, 16));
            setMinHeight(DensityUtil.dp2px(context, 16));
        }
        // Checked after super, so a background set by XML attributes or a style is kept.
        if (getBackground() == null) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.RED);
            background.setCornerRadius(DensityUtil.dp2px(context, 8));
            MyViewHelper.setBackground(this, background);
        }
    }

    /**
     * Puts the badge at the top right inside the target FrameLayout; null detaches it from where it was.
     */
    public void setTargetView(View target) {
        // Removing it from the old parent first is required, because addView throws if the view
        // already has a parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The target must be a FrameLayout, or the cast throws ClassCastException.
        if (target != null) {
            ((FrameLayout) target).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
    }

    public void setBadgeCount(int count) {
        // Any int is shown as it is, including 0 and negative values; the badge is only hidden
        // through setVisibility.
        setText(String.valueOf(count));
        setVisibility(VISIBLE);
    }
}
