/*
 * Builds a fragment whose view is a shared toolbar template with the subclass layout inflated into
 * its body, and offers helpers for the toolbar title, navigation icon and menu. The three-argument
 * onCreateView reads the theme's overlay flag and action bar height, places the body below the
 * toolbar unless overlay is on, and installs the toolbar as the activity's support action bar.
 * Every helper touches toolbar, so it works only after one of the onCreateView methods has run.
 */
package com.bellevex.phj.android.app.fragment.toolbar;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.app.activity.BaseActivity;
import com.bellevex.phj.android.app.fragment.BaseFragment;

public abstract class BaseToolBarFragment extends BaseFragment {

    public enum TitleType {
        Default,
        Center
    }

    /**
     * Order matters: index 0 is read as the overlay flag and index 1 as the action bar height.
     */
    private static int[] ATTRS;
    private String title;
    protected ViewGroup bodyLayout;
    private int layoutResID;
    private TextView txtTitle;
    protected Toolbar toolbar;
    private TypedArray typedArray;
    private int toolBarSize;
    private boolean toolBarOverly;
    /**
     * -1 means no menu resource has been set, and onCreateOptionsMenu then defers to the
     * superclass.
     */
    private int menuResId = -1;
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener;
    private View.OnClickListener onNavigationClickListener;

    static {
        ATTRS = new int[] {
                R.attr.windowActionBarOverlay, //0
                R.attr.actionBarSize //1
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param layoutResID int
     * @return 返回装填后的View视图
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, int layoutResID) {
        super.onCreateView(inflater.inflate(R.layout.template_fragment_toolbar, container, false));

        typedArray = getActivity().getTheme().obtainStyledAttributes(ATTRS);
        // Index 1 of ATTRS; if the theme lacks it, the material default height is used, and the
        // float is truncated to whole pixels.
        this.toolBarSize = (int)typedArray.getDimension(1, (int)getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        this.toolBarOverly = typedArray.getBoolean(0, false);
        // A TypedArray must not be read after recycle, so both values are copied into fields
        // first.
        typedArray.recycle();

        this.layoutResID = layoutResID;
        this.bodyLayout = $(R.id.Body);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With overlay on, the body starts at the top under the toolbar; otherwise it is pushed
        // down by the toolbar height, e.g. 56dp at density 3 gives a 168px margin.
        params.topMargin = this.toolBarOverly ? 0:this.toolBarSize;
        // Inflating with a null root drops the layout's own root params, so the MATCH_PARENT
        // params built here apply.
        this.bodyLayout.addView(inflater.inflate(layoutResID, null), params);

        toolbar = $(R.id.ToolBar);
        txtTitle = $(R.id.Title);
        // The hosting activity must be a BaseActivity or the cast throws ClassCastException.
        toolbar.setTitle("");
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);

        return this.view;
    }

    @Override
    public View onCreateView(View view) {
        // Unlike the three-argument form, this path does not assign txtTitle or bodyLayout, so the
        // Center title methods need the three-argument form to have run.
        super.onCreateView(view);

        typedArray = getActivity().getTheme().obtainStyledAttributes(ATTRS);
        this.toolBarSize = (int)typedArray.getDimension(1, (int) getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        this.toolBarOverly = typedArray.getBoolean(0, false);
        typedArray.recycle();

        toolbar = $(R.id.ToolBar);
        toolbar.setTitle("");
        ((BaseActivity)getActivity()).setSupportActionBar(toolbar);

        return view;
    }

    /**
     * 设置工具栏Title的内容
     * @param title String
     */
    public void setTitle(String title) {
        // The title is kept so switchTitleType can show it again later.
        this.title = title;
        toolbar.setTitle(title);
        if(txtTitle != null)
            txtTitle.setVisibility(View.GONE);
    }

    /**
     * 设置工具栏Title的内容及样式
     * @param title String
     */
    public void setTitle(TitleType titleType, String title) {
        this.title = title;
        // Center shows the text in the separate TextView and blanks the toolbar's own title;
        // Default does the reverse. Both need txtTitle, which only the three-argument onCreateView
        // assigns.
        if(titleType == TitleType.Center){
            toolbar.setTitle("");
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }else{
            toolbar.setTitle(title);
            txtTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 切换标题样式
     * @param titleType
     */
    public void switchTitleType(TitleType titleType) {
        // Reuses the title stored by the last setTitle call; before any such call it is null.
        if(titleType == TitleType.Center){
            toolbar.setTitle("");
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        }else{
            toolbar.setTitle(title);
            txtTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置工具栏的菜单
     * @param resId int
     */
    public void setMenu(int resId) {
        // Only records the id; it takes effect when onCreateOptionsMenu next runs.
        menuResId = resId;
    }

    /**
     * 设置左边图标按钮
     * @param resId int
     */
    public void setNavigationIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    /**
     * 添加一个菜单Item
     * @param groupId int
     * @param itemId int
     * @param order int
     * @param title String
     * @param showAsAction int
     * @return 返回MenuItem对象
     */
    public MenuItem addMenu(int groupId, int itemId, int order, String title, int showAsAction) {
        MenuItem menuItem = toolbar.getMenu().add(groupId, itemId, order, title);
        // setShowAsAction exists only from API 11, so on older devices the item keeps its default
        // placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            menuItem.setShowAsAction(showAsAction);
        }
        return menuItem;
    }

    /**
     * 添加一个菜单Item
     * @param groupId int
     * @param itemId int
     * @param order int
     * @param title String
     * @param showAsAction int
     * @return 返回MenuItem对象
     */
    public MenuItem addMenu(int groupId, int itemId, int order, String title, int showAsAction, int icon) {
        MenuItem menuItem = toolbar.getMenu().add(groupId, itemId, order, title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            menuItem.setShowAsAction(showAsAction);
        }
        menuItem.setIcon(icon);
        return menuItem;
    }

    /**
     * 删除某一菜单
     * @param itemId int
     */
    public void removeMenuItem(int itemId) {
        toolbar.getMenu().removeItem(itemId);
    }

    /**
     * 删除某一组菜单
     * @param groupId int
     */
    public void removeGroup(int groupId) {
        toolbar.getMenu().removeGroup(groupId);
    }

    /**
     * 获取某一项Item对象
     * @param index int
     * @return MenuItem对象
     */
    public MenuItem getMenuItem(int index) {
        // index is a 0-based position in the menu, not an item id; findMenuItem looks up by id and
        // returns null when absent.
        return toolbar.getMenu().getItem(index);
    }

    /**
     * 获取某一项Item对象
     * @param itemId int
     * @return MenuItem对象
     */
    public MenuItem findMenuItem(int itemId) {
        return toolbar.getMenu().findItem(itemId);
    }

    /**
     * 设置MenuItem的监听事件
     * @param onMenuItemClickListener
     */
    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        // The wrapper reads the stored listener at click time and always returns false, reporting
        // the click as unconsumed whatever the given listener returns; the listener must be
        // non-null.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                BaseToolBarFragment.this.onMenuItemClickListener.onMenuItemClick(item);
                return false;
            }
        });

    }
    public void setOnNavigationClickListener(View.OnClickListener onNavigationClickListener){
        this.onNavigationClickListener = onNavigationClickListener;
        toolbar.setNavigationOnClickListener(onNavigationClickListener);
    }


    /**
     * 获取ToolBar的高度
     * @return int
     */
    public int getToolBarHeight() {
        return toolBarSize;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A recorded resource replaces the superclass menu rather than adding to it.
        if(menuResId != -1) {
            inflater.inflate(menuResId, menu);
        }else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }
}
