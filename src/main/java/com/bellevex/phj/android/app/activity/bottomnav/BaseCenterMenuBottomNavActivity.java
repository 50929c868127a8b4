/*
 * Builds an activity whose bottom navigation bar floats over the body, with side items in left and
 * right groups and one larger centre item that rises above the bar. A subclass calls a
 * setContentView overload, which stores the bar height, rise height (both in dp) and background,
 * then registers an InitViewInterceptor whose beforeInitView sizes the top, body, bar and menu
 * groups from them. addLeftItem, addRightItem and setCenterItem then add each item's view and its
 * fragment, hidden, to the body. select and selectCenter show one fragment at a time and restore
 * the previous item, with selectedIndex recording the selected side item, or -1 for the centre or
 * no selection.
 */
package com.bellevex.phj.android.app.activity.bottomnav;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
 * BaseCenterMenuBottomNavActivity
 * <p>
 * 带中部按钮的浮层BottomNav的Activity基类
 */
public abstract class BaseCenterMenuBottomNavActivity extends BaseActivity {

    /**
     * Asked by select and selectCenter before any change; while null, every selection goes ahead.
     */
    private OnNavSelectedListener onNavSelectedListener;
    private FrameLayout mTop;
    /**
     * -1 means no top layout, so initTopView is skipped; only the four-argument setContentView
     * sets it.
     */
    private int topLayoutResID = -1;
    private Drawable mBottomDrawable;
    private FrameLayout mBody;
    private FrameLayout mBottom;
    private RelativeLayout mMenuGroup;
    private LinearLayout mLeftMenuGroup;
    private LinearLayout mCenterMenu;
    private LinearLayout mRightMenuGroup;
    private FrameLayout mPlaceholder;
    /**
     * Side items in the order added, left and right mixed, so positions given to select, getItem
     * and getMenu index this list: adding left A, right B, then left C gives A 0, B 1, C 2.
     */
    private List<Item> items = new ArrayList<>();
    protected LayoutInflater inflater;
    private CenterItem mCenterItem;
    /**
     * Height in dp by which the centre item rises above the bar; also the depth of the body's
     * negative bottom margin.
     */
    private int floatingHeight = 20;
    private int bottomHeight = 56;
    /**
     * -1 both before anything is selected and while the centre item is selected.
     */
    private int selectedIndex = -1;

    /**
     * onCreate has added the items again, so the saved side item is selected again. Without a
     * saved side item (-1 or none saved) the selection made in onCreate stays.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        int position = savedInstanceState.getInt("position", -1);
        if (position != -1) {
            select(position);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only the selection is saved: the items and their fragments are added again in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", selectedIndex);
    }

    /**
     * The only overload that sets topLayoutResID; the others leave it as it was.
     */
    public void setContentView(@LayoutRes int topLayoutResID, int bottomHeight, int floatingHeight, Drawable bottomDrawable) {
        this.topLayoutResID = topLayoutResID;
        setContentView(bottomHeight, floatingHeight, bottomDrawable);
    }

    /**
     * Keeps the current heights, 56 and 20 dp unless set earlier.
     */
    public void setContentView(Drawable bottomDrawable) {
        setContentView(bottomHeight, floatingHeight, bottomDrawable);
    }

    public void setContentView(int floatingHeight, Drawable bottomDrawable) {
        setContentView(bottomHeight, floatingHeight, bottomDrawable);
    }

    /**
     * Every overload ends here, and the fields are stored before the interceptor and layout are
     * set up because the init methods read them.
     */
    public void setContentView(int bottomHeight, int floatingHeight, Drawable bottomDrawable) {
        this.bottomHeight = bottomHeight;
        this.floatingHeight = floatingHeight;
        this.mBottomDrawable = bottomDrawable;
        initInterceptor();
        super.setContentView(R.layout.template_activity_base_centre_menu_floating_bottom_nav);
    }

    private void initInterceptor() {
        inflater = LayoutInflater.from(this);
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
        // Inflated without a parent, so the top layout's root layout attributes are not applied
        // from its XML.
        mTop.addView(inflater.inflate(topLayoutResID, null));
    }

    private void initBody() {
        // 设置Body距离Bottom的距离, 使Bottom呈现悬浮效果
        mBody = $(R.id.Body);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBody.getLayoutParams();
        // The negative margin lets the body run floatingHeight dp past its laid-out bottom edge;
        // with the default 20 dp it extends 20 dp under the bottom area.
        layoutParams.bottomMargin = -DensityUtil.dp2px(this, floatingHeight);
        mBody.setLayoutParams(layoutParams);
    }

    private void initBottom() {
        mBottom = $(R.id.Bottom);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBottom.getLayoutParams();
        // Bottom holds the bar plus the rise: with the defaults 56 + 20 gives 76 dp, while
        // MenuGroup below is only 56 dp, leaving 20 dp for the centre item to stand above the bar.
        layoutParams.height = DensityUtil.dp2px(this, bottomHeight + floatingHeight);
        mBottom.setLayoutParams(layoutParams);
        initMenuGroup();
    }

    private void initMenuGroup() {
        mMenuGroup = $(R.id.MenuGroup);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMenuGroup.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(this, bottomHeight);
        mMenuGroup.setLayoutParams(layoutParams);
        // The background goes on MenuGroup only, so the 20 dp strip of Bottom above the bar is not
        // covered by it.
        MyViewHelper.setBackground(mMenuGroup, mBottomDrawable);
        initLeftMenuGroup();
        // The placeholder gets the centre item's width, 76 dp by default, and the bar's height.
        initPlaceholder();
        initCenterMenu();
        initRightMenuGroup();
    }

    private void initLeftMenuGroup() {
        mLeftMenuGroup = $(R.id.LeftMenuGroup);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLeftMenuGroup.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(this, bottomHeight);
        mLeftMenuGroup.setLayoutParams(layoutParams);
    }

    private void initRightMenuGroup() {
        mRightMenuGroup = $(R.id.RightMenuGroup);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightMenuGroup.getLayoutParams();
        layoutParams.height = DensityUtil.dp2px(this, bottomHeight);
        mRightMenuGroup.setLayoutParams(layoutParams);
    }

    private void initPlaceholder() {
        mPlaceholder = $(R.id.Placeholder);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlaceholder.getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(this, bottomHeight + floatingHeight);
        layoutParams.height = DensityUtil.dp2px(this, bottomHeight);
        mPlaceholder.setLayoutParams(layoutParams);
    }

    private void initCenterMenu() {
        mCenterMenu = $(R.id.CentreMenu);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCenterMenu.getLayoutParams();
        // A square of bar plus rise, so it stands floatingHeight dp taller than the bar.
        layoutParams.width = DensityUtil.dp2px(this, bottomHeight + floatingHeight);
        layoutParams.height = DensityUtil.dp2px(this, bottomHeight + floatingHeight);
        mCenterMenu.setLayoutParams(layoutParams);
    }

    public void setBottomDrawable(Drawable drawable) {
        mBottomDrawable = drawable;
        // mMenuGroup is only found during view initialisation, so this is called after
        // setContentView.
        MyViewHelper.setBackground(mMenuGroup, mBottomDrawable);
    }

    /**
     * Needs mLeftMenuGroup, which is only found during view initialisation, so items are added
     * after setContentView. The view is tagged with its item so the click handler finds the
     * position with indexOf at click time; an Item added twice resolves to its first position.
     */
    public void addLeftItem(Item item) {
        items.add(item);
        View view = item.toView(this);
        mLeftMenuGroup.addView(view);
        view.setTag(item);
        // add fragment
        getSupportFragmentManager().beginTransaction().add(R.id.Body, item.fragment).hide(item.fragment).commit();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(items.indexOf(v.getTag()));
            }
        });
    }

    public void setCenterItem(CenterItem item) {
        mCenterItem = item;
        // toView runs before getView because for IMAGE it creates the view field getView returns,
        // and for ITEM it creates item.view.
        mCenterMenu.addView(item.toView(this));
        // add fragment
        getSupportFragmentManager().beginTransaction().add(R.id.Body, item.fragment).hide(item.fragment).commit();
        View[] views = item.getView();
        // For VIEW both the normal and the selected view get the listener, so the centre stays
        // clickable in either state.
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCenter();
                }
            });
        }
    }

    public void addRightItem(Item item) {
        items.add(item);
        View view = item.toView(this);
        mRightMenuGroup.addView(view);
        view.setTag(item);
        // add fragment
        getSupportFragmentManager().beginTransaction().add(R.id.Body, item.fragment).hide(item.fragment).commit();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(items.indexOf(v.getTag()));
            }
        });
    }

    /**
     * index is a position in items, not within the left or right group.
     */
    public View getMenu(int index) {
        return items.get(index).getView();
    }

    public void setOnNavSelectedListener(OnNavSelectedListener onNavSelectedListener) {
        this.onNavSelectedListener = onNavSelectedListener;
    }

    /**
     * Example: with items A, B, C and A selected (0), select(2) asks onSelectBefore(2), restores
     * A, selects C, sets selectedIndex to 2 and calls onSelected(2).
     */
    public void select(int index) {
        // Choosing the selected item again does nothing, and the listener is not asked.
        if (index != selectedIndex) {  // 避免重复选择
            // onSelectBefore returning false cancels the whole selection, leaving views, fragments
            // and selectedIndex unchanged.
            if (onNavSelectedListener == null || onNavSelectedListener.onSelectBefore(index)) {
                Item selectItem = items.get(index);
                if (selectedIndex == -1) {
                    // Reads mCenterItem, so setCenterItem must come before any side item is
                    // selected.
                    if (mCenterItem.isSelected) {
                        mCenterItem.restore();
                    }
                    selectItem.selected();
                } else {
                    // 还原上次选择的item
                    if (mCenterItem.isSelected) {
                        mCenterItem.restore();
                    } else {
                        // Restoring the previous item also hides its fragment, so only the new one
                        // shows.
                        Item lastSelectedItem = items.get(selectedIndex);
                        lastSelectedItem.restore();
                    }
                    selectItem.selected();
                }
                // Recorded after the views and fragments have switched, so onSelected sees the new
                // state.
                selectedIndex = index;
                if (onNavSelectedListener != null) {
                    onNavSelectedListener.onSelected(index);
                }
            }
        }
    }

    /**
     * A centre item that is already selected is left as it is, as select does for a side item.
     * onSelectBefore receives -1 for the centre.
     */
    public void selectCenter() {
        if (!mCenterItem.isSelected && (onNavSelectedListener == null || onNavSelectedListener.onSelectBefore(-1))) {  // 避免重复选择
            // A side item is selected only when selectedIndex is not -1.
            if (selectedIndex != -1) { // 还原上次选择的item
                Item lastSelectedItem = items.get(selectedIndex);
                lastSelectedItem.restore();
            }
            mCenterItem.selected();

            // -1 marks the centre as selected; select then restores the centre instead of a side
            // item.
            selectedIndex = -1;
            if (onNavSelectedListener != null) {
                onNavSelectedListener.onSelectedCenter();
            }
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Item getItem(int positon) {
        return items.get(positon);
    }

    public CenterItem getCenterItem() {
        return mCenterItem;
    }


    /**
     * OnNavSelectedListener
     * <p>
     * 导航监听事件
     */
    public interface OnNavSelectedListener {

        /**
         * Return false to cancel; index is a side item position, or -1 for the centre item.
         */
        boolean onSelectBefore(int index);

        void onSelected(int index);

        void onSelectedCenter();

    }

    /**
     * CenterItemType
     * <p>
     * 中部图标类型
     */
    public enum CenterItemType {
        /**
         * An ImageView built from normalImageResId, with selected and restore swapping its image
         * resource.
         */
        IMAGE,
        /**
         * The caller's normal and selected views, swapped as children of the centre menu.
         */
        VIEW,
        /**
         * Wraps a side-style Item, to which selected and restore hand the look changes.
         */
        ITEM
    }

    /**
     * CenterItem
     * <p>
     * 中部大图标控件信息
     */
    public class CenterItem {
        /**
         * The ImageView built for IMAGE; it stays null for the other types, where selected and
         * restore do not use it.
         */
        private ImageView view;
        public BaseFragment fragment;
        public CenterItemType centerItemType;
        public Item item;
        /**
         * Set by selected and restore; select and selectCenter read it to know whether the centre
         * has to be restored.
         */
        public boolean isSelected;
        public int normalImageResId;
        public int selectedImageResId;
        public View normalView;
        public View selectedView;

        public CenterItem(BuilderCenterItem builderCenterItem) {
            this.fragment = builderCenterItem.fragment;
            this.centerItemType = builderCenterItem.centerItemType;
            this.item = builderCenterItem.item;
            this.normalImageResId = builderCenterItem.normalImageResId;
            this.selectedImageResId = builderCenterItem.selectedImageResId;
            this.normalView = builderCenterItem.normalView;
            this.selectedView = builderCenterItem.selectedView;
        }

        /**
         * For VIEW the normal view is returned, so the centre starts unselected.
         */
        public View toView(Context context) {
            View view = null;
            switch (centerItemType) {
                case IMAGE:
                    view = toImageView(context);
                    break;
                case VIEW:
                    view = toView();
                    break;
                case ITEM:
                    view = toItemView(context);
                    break;
            }
            return view;
        }

        private ImageView toImageView(Context context) {
            // Same square as the centre menu, 76 dp with the default heights.
            int contentWidth = DensityUtil.dp2px(context, bottomHeight + floatingHeight);
            // 构建  ImageView
            ImageView imageView = new ImageView(context);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(contentWidth, contentWidth);
            imageView.setLayoutParams(imageParams);
            imageView.setImageResource(normalImageResId);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setClickable(true);
            // Kept so selected, restore and getView reach the same ImageView.
            view = imageView;
            return imageView;
        }

        private View toView() {
            return normalView;
        }

        private View toItemView(Context context) {
            return item.toView(context);
        }

        public void selected() {
            switch (centerItemType) {
                case IMAGE:
                    view.setImageResource(selectedImageResId);
                    break;
                case VIEW:
                    // When setSelectedView was never called, selectedView is normalView, so
                    // removing and re-adding leaves the same view shown.
                    mCenterMenu.removeView(normalView);
                    mCenterMenu.addView(selectedView);
                    break;
                case ITEM:
                    item.selected();
                    break;
            }
            isSelected = true;
            // Shows only this item's fragment; restore hides it again.
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }

        public void restore() {
            switch (centerItemType) {
                case IMAGE:
                    view.setImageResource(normalImageResId);
                    break;
                case VIEW:
                    mCenterMenu.removeView(selectedView);
                    mCenterMenu.addView(normalView);
                    break;
                case ITEM:
                    item.restore();
                    break;
            }
            isSelected = false;
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }

        public View[] getView() {
            View[] views = null;
            switch (centerItemType) {
                case IMAGE:
                    views = new View[]{view};
                    break;
                case VIEW:
                    views = new View[]{normalView, selectedView};
                    break;
                case ITEM:
                    // item.view is set when toItemView calls item.toView.
                    views = new View[]{item.view};
                    break;
            }
            return views;
        }

        public BaseFragment getFragment() {
            return fragment;
        }
    }

    /**
     * Item
     * <p>
     * 边侧图标控件信息
     */
    public class Item {
        /**
         * Root FrameLayout built by toView; null until then, so getView, selected and restore need
         * toView to have run, which each add method does.
         */
        private View view;
        public String text;
        /**
         * Icon side in dp, 24 by default.
         */
        public int iconSize;
        public int normalColor;
        public int selectedColor;
        public int normalTextColor;
        public int selectedTextColor;
        public int normalIconId;
        public int selectedIconId;
        public BaseFragment fragment;

        public Item(BuilderItem builderItem) {
            this.text = builderItem.text;
            this.iconSize = builderItem.iconSize;
            this.normalColor = builderItem.normalColor;
            this.selectedColor = builderItem.selectedColor;
            this.normalTextColor = builderItem.normalTextColor;
            this.selectedTextColor = builderItem.selectedTextColor;
            this.normalIconId = builderItem.normalIconId;
            this.selectedIconId = builderItem.selectedIconId;
            this.fragment = builderItem.fragment;
        }

        public View toView(Context context) {
            FrameLayout frameLayout = new FrameLayout(context);
            // Width 0 with weight 1 shares the group equally: two items in the left group each get
            // half of it.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            itemParams.weight = 1;
            frameLayout.setLayoutParams(itemParams);
            frameLayout.setBackgroundColor(normalColor);
            frameLayout.setClickable(true);
            // 构建 ClickMenu
            LinearLayout clickMenu = createMenu(context);
            frameLayout.addView(clickMenu);
            this.view = frameLayout;
            return frameLayout;
        }

        private LinearLayout createMenu(Context context) {
            // 构建 ClickMenu
            LinearLayout clickMenu = new LinearLayout(context);
            FrameLayout.LayoutParams clickMenuParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            clickMenuParams.gravity = Gravity.CENTER;
            clickMenu.setLayoutParams(clickMenuParams);
            clickMenu.setOrientation(LinearLayout.VERTICAL);
            clickMenu.setHorizontalGravity(Gravity.CENTER);
            // 构建 ClickMenu 的 ImageView
            ImageView menuIcon = createIcon(context);
            clickMenu.addView(menuIcon);
            // 构建 ClickMenu 的 TextView
            TextView menuText = createText(context);
            clickMenu.addView(menuText);
            return clickMenu;
        }

        private TextView createText(Context context) {
            TextView menuText = new TextView(context);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = DensityUtil.dp2px(context, 2);
            menuText.setLayoutParams(textParams);
            menuText.setTextColor(normalTextColor);
            menuText.setText(text);
            // Fixed ids let selected and restore find the text and icon with findViewById; each
            // item's view is its own subtree, so the repeated ids do not clash.
            menuText.setId(R.id.Text);
            // Label size is fixed at 10 sp.
            menuText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            return menuText;
        }

        private ImageView createIcon(Context context) {
            // Square icon of iconSize dp.
            int iconWidth = DensityUtil.dp2px(context, iconSize);
            ImageView menuIcon = new ImageView(context);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconWidth, iconWidth);
            menuIcon.setLayoutParams(iconParams);
            menuIcon.setImageResource(normalIconId);
            menuIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            menuIcon.setId(R.id.Icon);
            return menuIcon;
        }

        public View getView() {
            return view;
        }

        public void selected() {
            TextView text = view.findViewById(R.id.Text);
            ImageView icon = view.findViewById(R.id.Icon);
            // The background colour is on the item's root FrameLayout.
            view.setBackgroundColor(selectedColor);
            text.setTextColor(selectedTextColor);
            icon.setImageResource(selectedIconId);
            // show fragment
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }

        public void restore() {
            TextView text = view.findViewById(R.id.Text);
            ImageView icon = view.findViewById(R.id.Icon);
            view.setBackgroundColor(normalColor);
            text.setTextColor(normalTextColor);
            icon.setImageResource(normalIconId);
            // hide fragment
            getSupportFragmentManager().beginTransaction().hide(fragment).commit();
        }

        public BaseFragment getFragment() {
            return fragment;
        }
    }

    /**
     * BuilderItem
     * <p>
     * Item构造器
     */
    public class BuilderItem {
        private BaseFragment fragment;
        private String text;
        /**
         * Defaults: 24 dp icon, transparent backgrounds and black text in both states, so without
         * setters the selected item looks the same as the others except for the icon.
         */
        private int iconSize = 24;
        private int normalColor = Color.TRANSPARENT;
        private int selectedColor = Color.TRANSPARENT;
        private int normalTextColor = Color.BLACK;
        private int selectedTextColor = Color.BLACK;
        private int normalIconId;
        private int selectedIconId;

        /**
         * The same icon serves both states until setSelectedIconId is called.
         */
        public BuilderItem(BaseFragment fragment, String text, int icon) {
            this.fragment = fragment;
            this.text = text;
            this.normalIconId = icon;
            this.selectedIconId = icon;
        }

        public BuilderItem setIconSize(int iconSize) {
            this.iconSize = iconSize;
            return this;
        }

        public BuilderItem setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public BuilderItem setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public BuilderItem setSelectedTextColor(int selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
            return this;
        }

        public BuilderItem setNormalTextColor(int normalTextColor) {
            this.normalTextColor = normalTextColor;
            return this;
        }

        public BuilderItem setSelectedIconId(int selectedIconId) {
            this.selectedIconId = selectedIconId;
            return this;
        }

        /**
         * The Item copies the builder's current values, so later setter calls do not change it.
         */
        public Item build() {
            return new Item(this);
        }
    }

    /**
     * BuilderCenterItem
     * <p>
     * CenterItem的构造器
     */
    public class BuilderCenterItem {
        private BaseFragment fragment;
        private CenterItemType centerItemType;
        private Item item;
        private int normalImageResId;
        private int selectedImageResId;
        private View normalView;
        private View selectedView;

        /**
         * Which other setters matter follows the type: image ids for IMAGE, views for VIEW, an
         * Item for ITEM.
         */
        public BuilderCenterItem(BaseFragment fragment, CenterItemType centerItemType) {
            this.fragment = fragment;
            this.centerItemType = centerItemType;
        }

        public BuilderCenterItem setItem(Item item) {
            this.item = item;
            return this;
        }

        /**
         * Also sets the selected image, so call setSelectedImageResId afterwards for it to differ.
         */
        public BuilderCenterItem setNormalImageResId(int normalImageResId) {
            this.normalImageResId = normalImageResId;
            this.selectedImageResId = normalImageResId;
            return this;
        }

        public BuilderCenterItem setSelectedImageResId(int selectedImageResId) {
            this.selectedImageResId = selectedImageResId;
            return this;
        }

        /**
         * Also sets the selected view, so call setSelectedView afterwards for it to differ.
         */
        public BuilderCenterItem setNormalView(View normalView) {
            this.normalView = normalView;
            this.selectedView = normalView;
            return this;
        }

        public BuilderCenterItem setSelectedView(View selectedView) {
            this.selectedView = selectedView;
            return this;
        }

        public CenterItem build() {
            return new CenterItem(this);
        }
    }
}
