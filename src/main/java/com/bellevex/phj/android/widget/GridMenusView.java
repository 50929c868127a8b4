/*
 * Builds a fixed grid of tappable menu tiles as a vertical stack of horizontal rows. The XML
 * constructor reads the item count, column count and tile sizes, and creates every empty row up
 * front. addItem then fills the rows in order, left to right and row by row, so there can be no
 * more tiles than itemCount has rows for. Each tile is an Item: a square background with a
 * centered icon, a title below it and an optional badge. getItem maps a flat index back to a row
 * and column, and setOnMenuClickListener wires the tiles that exist at call time to one listener.
 */
package com.bellevex.phj.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.app.util.ResourcesUtil;
import com.bellevex.phj.android.util.DensityUtil;

/**
 * 网格菜单
 */
public class GridMenusView extends LinearLayout {
    private final int DEFAULT_ITEM_COUNT = 0;//item总个数
    private final int DEFAULT_COLUMN_COUNT = 0;//列数
    /**
     * Tile and icon sizes are plain dp numbers, read with getInt and turned into pixels only when
     * an Item builds its views.
     */
    private final int DEFAULT_ITEM_SIZE = 56;//item尺寸
    private final int DEFAULT_ICON_SIZE = 24;//icon尺寸

    private int itemCount;          //item总个数
    private int columnCount;        //列数
    private int itemSize;           //item尺寸(dp)
    private int iconSize;           //icon尺寸(dp)
    /**
     * Flat index of the next free slot; dividing it by columnCount picks the row that addItem
     * fills.
     */
    private int addItemCount = 0;   //已添加的item个数
    /**
     * Set only by the two- and three-argument constructors and used by createRow and by every Item
     * to build its views.
     */
    private Context context;
    private OnMenuClickListener onMenuClickListener;  //功能块点击监听者

    public GridMenusView(Context context) {
        super(context);
    }

    public GridMenusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridMenusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridMenusView);
        itemCount = a.getInt(R.styleable.GridMenusView_itemCount, DEFAULT_ITEM_COUNT);
        columnCount = a.getInt(R.styleable.GridMenusView_columnCount, DEFAULT_COLUMN_COUNT);
        itemSize = a.getInt(R.styleable.GridMenusView_itemSize, DEFAULT_ITEM_SIZE);
        iconSize = a.getInt(R.styleable.GridMenusView_iconSize, DEFAULT_ICON_SIZE);
        // Vertical, so each row made by initRows sits below the previous one.
        setOrientation(LinearLayout.VERTICAL);
        initRows();
    }

    /**
     * 初始化行
     */
    private void initRows() {
        // Rounds itemCount / columnCount up so a partly filled last row still gets created: 10
        // items in 4 columns give 2 remainder 2, so 3 rows.
        int row;
        if (itemCount % columnCount == 0) {
            row = itemCount / columnCount;
        } else {
            row = itemCount / columnCount + 1;
        }
        for (int i = 0; i < row; i++) {
            addView(createRow());
        }
    }

    /**
     * 添加一个item
     *
     * @param background item的背景
     * @param icon       图标
     * @param title      标题
     */
    public void addItem(int id, @DrawableRes int background, @DrawableRes int icon, String title) {
        Item item = new Item(id, background, icon, title);
        // With 4 columns, the fifth item (addItemCount 4) gives 4 / 4 = 1 and goes into the second
        // row.
        int rowposition = addItemCount / columnCount;  //要添加的item在第几行
        ((LinearLayout) getChildAt(rowposition)).addView(item);
        // The tile sits in a LinearLayout row, so its params are LinearLayout params; a width of 0
        // with weight 1 makes the tiles in one row share its width equally.
        LayoutParams params = (LayoutParams) item.getLayoutParams();
        params.width = 0;
        params.weight = 1;
        item.setLayoutParams(params);
        addItemCount++;
    }

    /**
     * Turns a flat index into row and column: with 4 columns, position 6 gives row 1 and column 2.
     */
    public Item getItem(int position) {
        int row = position / columnCount;
        // Both branches give position % columnCount, because in row 0 the position is already
        // below columnCount.
        int rowPosition = position / columnCount == 0 ? position : position % columnCount;
        return (Item) ((LinearLayout) getChildAt(row)).getChildAt(rowPosition);
    }

    /**
     * Only tiles added before this call get the listener. The view passed on is the clicked tile,
     * whose id is the one given to addItem.
     */
    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.onMenuClickListener = onMenuClickListener;
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout row = (LinearLayout) getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                Item item = (Item) row.getChildAt(j);
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuClickListener.onMenuClick(v);
                    }
                });
            }
        }
    }

    /**
     * 创建一行
     */
    private LinearLayout createRow() {
        // Full width and content height, so the weighted tiles spread across the whole grid.
        LinearLayout row = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    /**
     * Non-static, so it reads the outer context, itemSize and iconSize; tiles can only be made
     * through a GridMenusView.
     */
    public class Item extends LinearLayout {
        private int id;
        private @DrawableRes
        int itemDrawable; //item背景
        private @DrawableRes
        int icon;         //图标
        private String title;   //标题
        private BadgeView mBadgeView;//角标
        private FrameLayout itemView;

        public Item(int id, @DrawableRes int background, @DrawableRes int icon, String title) {
            super(context);
            this.id = id;
            this.itemDrawable = background;
            this.icon = icon;
            this.title = title;
            init();
        }

        private void init() {
            // The id from addItem becomes the view id, which lets a menu listener tell tiles apart
            // with getId.
            setId(id);
            setClickable(true);
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            addView(createItem());
            addView(createTitle());
        }

        private View createItem() {
            // The square frame is itemSize dp on each side; it carries the tile background and is
            // the view any badge attaches to.
            int itemsize = DensityUtil.dp2px(getContext(), itemSize);
            itemView = new FrameLayout(getContext());
            LayoutParams params = new LayoutParams(itemsize, itemsize);
            itemView.setLayoutParams(params);
            MyViewHelper.setBackground(itemView, ResourcesUtil.getDrawable(itemDrawable));
            itemView.addView(createIcon());
            return itemView;
        }

        private View createIcon() {
            int iconsize = DensityUtil.dp2px(getContext(), iconSize);
            View view = new View(getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconsize, iconsize);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
            // The icon is drawn as the background of a bare View, so it is stretched to the
            // iconSize square centered in the frame.
            view.setBackgroundResource(icon);
            return view;
        }

        private View createTitle() {
            TextView txtTitle = new TextView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dp2px(getContext(), 6);
            params.bottomMargin = DensityUtil.dp2px(getContext(), 6);
            txtTitle.setLayoutParams(params);
            txtTitle.setTextColor(ResourcesUtil.getColor(R.color.lightblack));
            txtTitle.setText(title);
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            return txtTitle;
        }

        /**
         * Any non-zero count lazily creates one BadgeView on the frame and updates its number.
         * Zero detaches the badge and drops it, so the next non-zero count makes a fresh one.
         */
        public void setBadge(int count) {
            if (count != 0) {
                if (mBadgeView == null) {
                    mBadgeView = new BadgeView(getContext());
                    mBadgeView.setTargetView(itemView);
                }
                mBadgeView.setBadgeCount(count);
            } else {
                if (mBadgeView != null) {
                    mBadgeView.setTargetView(null);
                    mBadgeView = null;
                }
            }
        }

        public BadgeView getBadgeView() {
            return mBadgeView;
        }
    }

    /**
     * Receives the clicked tile view, as wired by setOnMenuClickListener.
     */
    public interface OnMenuClickListener {
        void onMenuClick(View view);
    }
}
