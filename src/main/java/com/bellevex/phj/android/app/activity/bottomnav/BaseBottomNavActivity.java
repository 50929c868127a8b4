/*
 * Builds an activity whose content is a fixed template with an optional top area, a body that
 * hosts fragments and a bottom bar of tabs. setContentView stores the bar height and background,
 * registers a view interceptor that fills in the three containers ahead of the subclass's
 * initView, then inflates the template. Each Item given to addItem becomes an equal-width tab in
 * the bar and a hidden fragment in the body; select switches the highlighted tab and the visible
 * fragment, optionally gated by an OnNavSelectedListener. Items are made with the inner Builder.
 */
package com.bellevex.phj.android.app.activity.bottomnav;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.app.activity.BaseActivity;
import com.bellevex.phj.android.app.application.interceptor.InitViewInterceptor;
import com.bellevex.phj.android.app.fragment.BaseFragment;
import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：
 * 带底部导航的Activity基类
 */
public abstract class BaseBottomNavActivity extends BaseActivity {
    private FrameLayout mTop;
    private FrameLayout mBody;
    private LinearLayout mBottom;
    /**
     * -1 means no top layout; only the three-argument setContentView sets another value.
     */
    private int topLayoutResID = -1;
    private List<Item> items = new ArrayList<>();
    /**
     * Bar height in dp; the Drawable-only overload keeps whatever value this holds.
     */
    private int bottomHeight = 56;
    private Drawable mBottomDrawable;

    protected LayoutInflater inflater;

    /**
     * -1 while no tab is selected; addItem never selects, so a subclass must call select to show a
     * first page.
     */
    private int selectedIndex = -1;

    private OnNavSelectedListener onNavSelectedListener;

    /**
     * 设置带顶布局的布局
     *
     * @param topLayoutResID    顶布局资源id
     * @param bottomHeight  底布局高度
     * @param bottomDrawable 底布局背景
     */
    public void setContentView(@LayoutRes int topLayoutResID, int bottomHeight, Drawable bottomDrawable) {
        this.topLayoutResID = topLayoutResID;
        setContentView(bottomHeight, bottomDrawable);
    }

    public void setContentView(Drawable bottomDrawable) {
        setContentView(bottomHeight, bottomDrawable);
    }

    /**
     * 设置布局
     *
     * @param bottomHeight  底布局高度
     * @param bottomDrawable 底布局背景
     */
    public void setContentView(int bottomHeight, Drawable bottomDrawable) {
        this.bottomHeight = bottomHeight;
        this.mBottomDrawable = bottomDrawable;
        // The interceptor must exist before the template is inflated, since inflation triggers
        // init at once.
        initInterceptor();
        super.setContentView(R.layout.template_activity_base_bottom_nav);
    }

    private void initInterceptor() {
        inflater = LayoutInflater.from(this);
        // Added at index 0, this interceptor runs ahead of any view interceptor registered
        // earlier, so the containers exist before the subclass's initView; inflater stays null
        // until this point.
        setInitViewInterceptor(new InitViewInterceptor() {
            @Override
            public void beforeInitView() {
                if (topLayoutResID != -1) {
                    initTopView();
                }
                initBody();
                initBottom();
            }

            @Override
            public void afterInitView() {

            }
        });
    }

    private void initTopView() {
        mTop = $(R.id.Top);
        // With a null root the top layout's own layout attributes are not applied; it takes the
        // FrameLayout's default params when added.
        mTop.addView(inflater.inflate(topLayoutResID, null));
    }

    private void initBody() {
        mBody = $(R.id.Body);
    }

    private void initBottom() {
        mBottom = $(R.id.Bottom);
        // The cast assumes the template places Bottom inside a RelativeLayout; the dp height goes
        // through DensityUtil.dp2px before being applied.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottom.getLayoutParams();
        params.height = DensityUtil.dp2px(this, bottomHeight);

        mBottom.setLayoutParams(params);
        MyViewHelper.setBackground(mBottom, mBottomDrawable);
    }

    /**
     * 设置底布局背景
     *
     * @param drawable 底布局背景
     */
    public void setBottomDrawable(Drawable drawable) {
        mBottomDrawable = drawable;
        // Needs mBottom, so call only after setContentView has run.
        MyViewHelper.setBackground(mBottom, mBottomDrawable);
    }

    public void addItem(Item item) {
        items.add(item);
        View view = item.toView(this);
        mBottom.addView(view);
        // The tag lets the click listener recover the item's position with indexOf, which matches
        // by identity because Item does not override equals.
        view.setTag(item);
        // The fragment is attached to the body and hidden in one transaction, so each tab starts
        // with its page invisible.
        getSupportFragmentManager().beginTransaction().add(R.id.Body, item.fragment).hide(item.fragment).commit();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(items.indexOf(v.getTag()));
            }
        });
    }

    public View getMenu(int index) {
        // Returns the tab view built by toView; an index outside the added items throws
        // IndexOutOfBoundsException.
        return items.get(index).getView();
    }

    public void setOnNavSelectedListener(OnNavSelectedListener onNavSelectedListener) {
        this.onNavSelectedListener = onNavSelectedListener;
    }

    public void select(int index) {
        // Reselecting the current tab returns before any callback.
        if (index == selectedIndex) {
            return;
        }
        // A listener returning false from onSelectBefore vetoes the change, leaving the old tab
        // and page as they were and skipping onSelected; with no listener the change always goes
        // ahead.
        if (null == onNavSelectedListener || onNavSelectedListener.onSelectBefore(index)) {
            Item selectItem = items.get(index);

            if (selectedIndex == -1) {
                selectItem.selected();
            } else {
                // Example: with tab 0 selected, select(2) restores tab 0 and hides its page,
                // highlights tab 2 and shows its page, stores 2, then reports onSelected(2).
                Item lastSelectedItem = items.get(selectedIndex);
                lastSelectedItem.restore();
                selectItem.selected();
            }

            selectedIndex = index;
            if (null != onNavSelectedListener) {
                onNavSelectedListener.onSelected(index);
            }
        }
    }

    public interface OnNavSelectedListener {
        /**
         * Receives the requested index before anything changes; returning true allows the switch.
         */
        boolean onSelectBefore(int clickIndex);

        void onSelected(int selectedIndex);
    }

    /**
     * Inner so selected and restore can reach the activity's fragment manager; it holds one tab's
     * label, colours, icons and page.
     */
    public class Item {
        public String text;
        public int iconSize;
        public int normalColor;
        public int selectedColor;
        public int normalTextColor;
        public int selectedTextColor;
        public int normalIconId;
        public int selectedIconId;
        public BaseFragment fragment;

        public Item(Builder builder) {
            this.text = builder.text;
            this.iconSize = builder.iconSize;
            this.normalColor = builder.normalColor;
            this.selectedColor = builder.selectedColor;
            this.normalTextColor = builder.normalTextColor;
            this.selectedTextColor = builder.selectedTextColor;
            this.normalIconId = builder.normalIconId;
            this.selectedIconId = builder.selectedIconId;
            this.fragment = builder.fragment;
        }

        /**
         * Set by toView; selected and restore search their children through it, so toView must
         * have run first, as addItem ensures.
         */
        private View view;

        public View toView(Context context) {
            FrameLayout view = new FrameLayout(context);
            // Width 0 with weight 1 shares the bar equally, so four items each take a quarter.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(normalColor);
            view.setClickable(true);

            view.addView(createMenu(context));
            this.view = view;
            return view;
        }

        private LinearLayout createMenu(Context context) {
            LinearLayout view = new LinearLayout(context);
            // The icon-and-text column is centred in the item.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            view.setLayoutParams(layoutParams);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setHorizontalGravity(Gravity.CENTER);

            view.addView(createIcon(context));
            view.addView(createText(context));
            return view;
        }

        private TextView createText(Context context) {
            TextView text = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtil.dp2px(context, 2.0F);
            text.setLayoutParams(layoutParams);
            text.setTextColor(normalTextColor);
            text.setText(this.text);
            // Every tab reuses these ids, but selected and restore search only their own tab's
            // view, so they do not clash.
            text.setId(R.id.Text);
            // Labels are fixed at 10 sp, with a 2 dp gap above them.
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            return text;
        }

        private ImageView createIcon(Context context) {
            // A square of iconSize dp, 24 by default; FIT_XY stretches the image to fill it.
            int size = DensityUtil.dp2px(context, iconSize);
            ImageView image = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            image.setLayoutParams(params);
            image.setImageResource(normalIconId);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setId(R.id.Icon);

            return image;
        }

        public View getView() {
            return view;
        }

        public void selected() {
            TextView text = view.findViewById(R.id.Text);
            ImageView icon = view.findViewById(R.id.Icon);

            view.setBackgroundColor(selectedColor);
            text.setTextColor(selectedTextColor);
            icon.setImageResource(selectedIconId);
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }

        public void restore() {
            TextView text = view.findViewById(R.id.Text);
            ImageView icon = view.findViewById(R.id.Icon);

            view.setBackgroundColor(normalColor);
            text.setTextColor(normalTextColor);
            icon.setImageResource(normalIconId);
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }
    }

    /**
     * Inner like Item, so it is created from an activity instance; the constructor fixes the page,
     * label and normal icon, and the setters chain.
     */
    public class Builder {
        private String text;
        private int iconSize = 24;
        /**
         * Backgrounds default to fully transparent and text to opaque black.
         */
        private int normalColor = Color.TRANSPARENT;
        private int selectedColor = Color.TRANSPARENT;
        private int normalTextColor = Color.BLACK;
        private int selectedTextColor = Color.BLACK;
        private int normalIconId;
        private int selectedIconId;

        private BaseFragment fragment;

        public Builder(BaseFragment fragment, String text, int normalIconId) {
            this.fragment = fragment;
            this.text = text;
            this.normalIconId = normalIconId;
            // The selected icon starts equal to the normal one, so the icon stays unchanged on
            // selection unless setSelectedIconId is called.
            this.selectedIconId = normalIconId;
        }

        public Builder setIconSize(int size) {
            this.iconSize = size;
            return this;
        }

        public Builder setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public Builder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public Builder setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        public Builder setNormalTextColor(int normalTextColor) {
            this.normalTextColor = normalTextColor;
            return this;
        }

        public Builder setSelectedIconId(int selectedIconId) {
            this.selectedIconId = selectedIconId;
            return this;
        }

        public Item build() {
            return new Item(this);
        }
    }
}
