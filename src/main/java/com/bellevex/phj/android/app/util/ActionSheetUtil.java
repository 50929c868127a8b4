/*
 * Builds and shows an action sheet anchored to the bottom of the screen: a vertical list of text
 * rows, an optional title row and an optional separate cancel row. The nested Builder collects the
 * options. Its show() validates them, then constructs ActionSheetUtil, whose constructor builds
 * the whole view tree in init() before show() puts it in a dialog. The dialog field is assigned
 * only in show(), and every row's click listener dismisses it, so rows work only once the sheet is
 * shown. Tapping an item dismisses the sheet and passes that row's text to the listener set on the
 * Builder.
 */
package com.bellevex.phj.android.app.util;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.ScreenUtil;
import com.bellevex.phj.android.widget.MaterialRippleLayout;

public class ActionSheetUtil {

    //构建参数
    public static class Builder {

        /**
         * Off by default; when it is turned on, checkBuilderParams requires a non-empty title.
         */
        private boolean isShowTitle = false;
        /**
         * On by default; only hideCancel() turns the cancel row off.
         */
        private boolean isShowCancel = true;

        /**
         * 0 means no custom color, and initTitle then uses the actionSheetTitle resource color, so
         * passing 0 selects the default.
         */
        private int titleColor = 0;
        private String title;

        /**
         * Each string becomes one clickable row, in array order, and is also the value handed to
         * the click listener.
         */
        private String[] items;

        /**
         * Same rule as titleColor: 0 makes createItem use the actionSheetItem resource color.
         */
        private int itemColor = 0;
        private OnActionSheetItemClick onActionSheetItemClick;
        private Context context;

        //构造方法
        public Builder(Context context) {
            this.context = context;
        }

        //设置是否显示标题View
        public Builder showTitle() {
            isShowTitle = true;

            return this;
        }

        //设置标题
        public Builder setTitle(String title) {
            this.title = title;

            return this;
        }


        //设置标题颜色
        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;

            return this;
        }

        //设置栏目字符串数组
        public Builder setItems(String[] items) {
            this.items = items;

            return this;
        }

        //设置栏目字体颜色
        public Builder setItemColor(int itemColor) {
            this.itemColor = itemColor;

            return this;
        }

        //隐藏取消选项
        public Builder hideCancel() {
            this.isShowCancel = false;

            return this;
        }

        //点击栏目监听事件
        public Builder setOnActionSheetItemClick(OnActionSheetItemClick onActionSheetItemClick) {
            this.onActionSheetItemClick = onActionSheetItemClick;

            return this;
        }

        //判断条件并检查是否能够显示
        public void show() {
            checkBuilderParams();
            // Validation has to run before construction because the constructor already reads
            // items.length while building the view; the sheet is shown at once and the instance is
            // not returned.
            new ActionSheetUtil(this).show();
        }

        //检查参数
        protected void checkBuilderParams() {
            // 表单项不能为空
            if (items == null || items.length == 0) {
                throw new IllegalArgumentException("The items can't be empty");
            }

            //标题不能为空
            if (isShowTitle && (title == null || title.length() == 0)) {
                throw new IllegalArgumentException("The title can't be empty");
            }
        }
    }

    //抽象点击项
    public interface OnActionSheetItemClick {
        /**
         * Receives the text of the tapped row, read back from its TextView, after the dialog has
         * been dismissed.
         */
        public abstract void onActionSheetItemClick(String itemName);
    }

    //---------------------------> ↓↓↓↓↓↓下面是用来设置View的代码,上面的只是参数↓↓↓↓↓↓ <---------------------------

    //布局加载器
    private LayoutInflater mLayoutInflater;

    private OnActionSheetItemClick onActionSheetItemClick;

    //构建参数
    private Builder builder;

    //父视图
    private LinearLayout rootView;

    //子视图
    private LinearLayout itemsView;
    /**
     * Total pixel height summed in initRootView before any row exists; show() passes it unchanged
     * as the dialog window height.
     */
    private int rootViewHeight;

    //对话框
    private Dialog dialog;


    //标题点击项的高度
    private int itemHeight;

    //构造函数
    public ActionSheetUtil(Builder builder) {
        this.builder = builder;
        // The steps run in a fixed order: the height is summed and rootView created first,
        // itemsView must exist before the title and items are added to it, and the cancel row is
        // added to rootView last so it appears below itemsView.
        init();
    }

    //设置标题及栏目的View
    private void init() {
        //标题点击的项目高度
        itemHeight = DensityUtil.dp2px(builder.context, 48);

        //初始化主View
        initRootView();

        //初始化标题及栏目
        initItemsView();

        //设置标题
        initTitle();

        //设置每行栏目
        initItems();

        //设置取消栏
        initCancel();
    }

    //初始化RootView
    private void initRootView() {
        //判断是否有标题
        if (builder.isShowTitle) {
            // Worked example, assuming 48 dp is 96 px and 15 dp is 30 px: a title, three items and
            // cancel give 96 + (96 + 30 + 30) + (3 × 96 + 3) = 543 px.
            rootViewHeight += itemHeight;
        }
        //判断是否有关闭选项
        if (builder.isShowCancel) {
            // The cancel row counts its own height plus the 15 dp top and bottom margins that
            // initCancel gives it.
            rootViewHeight += itemHeight;
            rootViewHeight += DensityUtil.dp2px(builder.context, 15);
            // After this, the items add one row height plus one pixel per item, reserved for the 1
            // px divider lines.
            rootViewHeight += DensityUtil.dp2px(builder.context, 15);
        }
        //所有栏目高度+间隔
        rootViewHeight += itemHeight * builder.items.length + builder.items.length * 1;


        rootView = new LinearLayout(builder.context);
        // The height is fixed to the precomputed total rather than wrap_content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rootViewHeight);

        rootView.setLayoutParams(params);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // Transparent, so the only row backgrounds drawn are itemsView's drawable and the cancel
        // row's own drawable.
        rootView.setBackgroundColor(ResourcesUtil.getColor(R.color.transparent));
    }

    //初始化标题及每行栏目
    private void initItemsView() {
        itemsView = new LinearLayout(builder.context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        itemsView.setLayoutParams(params);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        // The title and item rows share this one background drawable; the cancel row sits outside
        // itemsView and has its own.
        itemsView.setBackgroundResource(R.drawable.shape_action_sheet_bg);
        rootView.addView(itemsView);
    }

    //设置Title样式
    private void initTitle() {
        if (builder.isShowTitle) {
            TextView title = new TextView(builder.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

            title.setLayoutParams(params);
            title.setGravity(Gravity.CENTER);
            title.setText(builder.title);

            // 设置标题文字的颜色，默认为actionSheetTitle颜色
            if (builder.titleColor != 0) {
                title.setTextColor(builder.titleColor);
            } else {
                title.setTextColor(ResourcesUtil.getColor(R.color.actionSheetTitle));
            }

            //设置标题的大小
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            //添加标题的试图
            itemsView.addView(title);

            //在每次添加完一个试图就在下面添加一个线条试图
            itemsView.addView(createLine());

        }
    }

    //设置一条条栏目
    private void initItems() {
        for (int i = 0; i < builder.items.length; i++) {

            View item = createItem(builder.items[i]);

            itemsView.addView(item);

            // 无标题时的第一个表单项，圆角
            if (!builder.isShowTitle && i == 0) {
                // Corner choice: with no title, the first row takes the rounded ripple, and the
                // last row always does unless it is that same first row, which already took this
                // branch. A single untitled item therefore gets one rounded ripple. With a title,
                // the first row falls to the last or middle branch, because the title holds the
                // top edge.
                MaterialRippleLayout.on(item)
                        .rippleRoundedCorners(4)
                        .rippleColor(ResourcesUtil.getColor(R.color.gray))
                        .rippleAlpha(0.3f)
                        .rippleHover(true)
                        .rippleOverlay(true)
                        .create();
            }

            // 最后一个表单项，圆角
            else if (i == builder.items.length - 1) {
                MaterialRippleLayout.on(item)
                        .rippleRoundedCorners(4)
                        .rippleColor(ResourcesUtil.getColor(R.color.gray))
                        .rippleAlpha(0.3f)
                        .rippleHover(true)
                        .rippleOverlay(true)
                        .create();
            }

            //中间的不需要圆角
            else {
                // Middle rows get the same ripple settings without rounded corners.
                MaterialRippleLayout.on(item)
                        .rippleColor(ResourcesUtil.getColor(R.color.gray))
                        .rippleAlpha(0.3f)
                        .rippleHover(true)
                        .rippleOverlay(true)
                        .create();
            }

            //除了最后一个栏目之外,每添加一个栏目就添加一个线
            if (i < builder.items.length - 1) {
                //添加横线
                itemsView.addView(createLine());
            }
        }
    }

    //设置每行点击的栏目(参数是每行栏目的名字)
    private View createItem(String itemName) {
        TextView item = new TextView(builder.context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        item.setLayoutParams(params);
        item.setGravity(Gravity.CENTER);
        item.setText(itemName);
        item.setClickable(true);

        //设置每行字体颜色
        if (builder.itemColor != 0) {
            item.setTextColor(builder.itemColor);
        } else {
            item.setTextColor(ResourcesUtil.getColor(R.color.actionSheetItem));
        }

        //设置每行字体的大小
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        // v is the clicked TextView itself, so the listener receives its current text; two rows
        // with the same string look the same to the listener.
        item.setOnClickListener(new View.OnClickListener() {

            //当其中的每一项被点击时，先关闭对话框，然后回调该栏目的文字
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs; dialog is non-null here
                // because rows can only be tapped once show() has created it.
                dialog.dismiss();

                // The listener is optional; without one, a tap only closes the sheet.
                if (builder.onActionSheetItemClick != null) {
                    builder.onActionSheetItemClick.onActionSheetItemClick(((TextView) v).getText().toString());
                }

            }
        });

        return item;
    }

    //创建的横线(用来分割)
    private View createLine() {
        View line = new View(builder.context);
        // 1 px high, matching the one pixel per row reserved in initRootView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

        line.setLayoutParams(params);

        //设置创建的颜色
        line.setBackgroundColor(ResourcesUtil.getColor(R.color.actionSheetLine));

        return line;
    }

    //设置取消选项
    private void initCancel() {

        if (builder.isShowCancel) {
            TextView cancel = new TextView(builder.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);

            //设置取消上下的间距
            params.topMargin = DensityUtil.dp2px(builder.context, 15);
            // Both margins equal 15 dp, matching the two 15 dp terms added for the cancel row in
            // initRootView.
            params.bottomMargin = params.topMargin;

            cancel.setLayoutParams(params);
            cancel.setGravity(Gravity.CENTER);
            cancel.setClickable(true);

            cancel.setText("取消");

            //设置取消选项的字体颜色-----------------------------------------
            cancel.setTextColor(ResourcesUtil.getColor(R.color.actionSheetCancel));

            //设置取消选项的背景, shape_action_sheet_cancel_border
            cancel.setBackgroundResource(R.drawable.shape_action_sheet_cancel_border);

            //设置取消选项的字体大小
            cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // Added to rootView rather than itemsView, so it sits below the grouped rows as a
            // separate block with its own background.
            rootView.addView(cancel);

            MaterialRippleLayout.on(cancel)
                    .rippleRoundedCorners(4)
                    .rippleColor(ResourcesUtil.getColor(R.color.actionSheetCancel))
                    .rippleAlpha(0.3f)
                    .rippleHover(true)
                    .rippleOverlay(true)
                    .create();

            //设置取消选项被点击之后,让弹窗消失
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses; no item callback fires.
                    dialog.dismiss();
                }
            });
        }
    }

    //显示方法
    public void show() {
        // The window is the screen width less 30 dp wide and rootViewHeight tall, anchored to the
        // bottom with a bottom-to-top animation style; the returned dialog is kept so the rows can
        // dismiss it.
        dialog = AlertDialogUtil.showAlertDialog(builder.context,
                rootView,
                ScreenUtil.getScreenWidth(builder.context) - DensityUtil.dp2px(builder.context, 30),
                rootViewHeight,
                Gravity.BOTTOM,
                R.style.AlertDialogBottomToTopAnimation);
    }

}
