package com.bellevex.phj.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.util.DensityUtil;

/**
 * Wraps one view and tints it with the ripple colour while it is pressed. The view keeps its own
 * click listener.
 */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context) {
        super(context);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RippleBuilder on(View view) {
        return new RippleBuilder(view);
    }

    public static class RippleBuilder {
        private final View child;
        private int roundedCorners = 0;
        private int color = Color.BLACK;
        private float alpha = 0.2f;
        private boolean overlay = false;

        private RippleBuilder(View child) {
            this.child = child;
        }

        public RippleBuilder rippleRoundedCorners(int radiusDp) {
            this.roundedCorners = radiusDp;
            return this;
        }

        public RippleBuilder rippleColor(int color) {
            this.color = color;
            return this;
        }

        public RippleBuilder rippleAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        /**
         * The pressed tint always shows, so this has nothing to change.
         */
        public RippleBuilder rippleHover(boolean hover) {
            return this;
        }

        /**
         * true draws the tint over the view, false behind it.
         */
        public RippleBuilder rippleOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        /**
         * Puts the new layout where the view was, with the view's layout params, and the view inside it.
         */
        public MaterialRippleLayout create() {
            Context context = child.getContext();
            MaterialRippleLayout layout = new MaterialRippleLayout(context);
            ViewGroup parent = (ViewGroup) child.getParent();
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int index = 0;
            if (parent != null) {
                index = parent.indexOfChild(child);
                parent.removeView(child);
            }
            layout.addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // The child's pressed state becomes the layout's, which selects the tint.
            layout.setAddStatesFromChildren(true);

            GradientDrawable tint = new GradientDrawable();
            tint.setColor((color & 0x00ffffff) | ((int) (alpha * 255) << 24));
            tint.setCornerRadius(DensityUtil.dp2px(context, roundedCorners));
            StateListDrawable pressed = new StateListDrawable();
            pressed.addState(new int[]{android.R.attr.state_pressed}, tint);
            if (overlay) {
                layout.setForeground(pressed);
            } else {
                MyViewHelper.setBackground(layout, pressed);
            }
            if (parent != null) {
                parent.addView(layout, index, params);
            }
            return layout;
        }
    }
}
