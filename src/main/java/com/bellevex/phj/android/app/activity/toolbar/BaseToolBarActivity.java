/*
 * Builds activities whose screen has a support Toolbar acting as the action bar. The screen comes
 * either from a template layout that hosts the caller's body layout, or from a caller layout that
 * already contains the toolbar. setContentView and setCustomContentView record the layout and
 * register an InitViewInterceptor whose beforeInitView runs initToolbar or initCustomToolbar.
 * Those methods find the toolbar and centered title view and wire the back button from the
 * EnableBack intent extra. The title, navigation and menu helpers need those views. Menu items
 * added in code are remembered and replayed each time onCreateOptionsMenu builds the menu.
 */
package com.bellevex.phj.android.app.activity.toolbar;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellevex.phj.android.R;
import com.bellevex.phj.android.app.activity.BaseActivity;
import com.bellevex.phj.android.app.application.interceptor.InitViewInterceptor;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 带顶部ToolBar的抽象Activity基础Class,提供开发便利
 */
public abstract class BaseToolBarActivity extends BaseActivity {

    /**
     * Theme attributes that initToolbar reads by position: index 0 is the overlay flag and index 1
     * the toolbar height.
     */
    private static int[] ATTRS = {
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };
    /**
     * Navigation icon shown when the starting intent has EnableBack set to true.
     */
    private int defaultBackIcon = R.mipmap.icon_back_defalut_1;

    protected Toolbar toolbar;
    protected ViewGroup bodyLayout;

    private String title;
    private boolean toolBarOverly;
    private int toolBarSize;
    /**
     * Layout given to setContentView or setCustomContentView; only initToolbar inflates it, into
     * the template's Body container.
     */
    private int layoutResID;
    private LayoutInflater inflater;
    private TypedArray typedArray;
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener;
    private View.OnClickListener onNavigationClickListener;
    private TextView txtTitle;

    /**
     * 菜单布局文件Id,如果不指定菜单资源文件则为-1
     */
    private int menuResId = -1;

    /**
     * Items from addMenu with their showAsAction. The action bar clears the toolbar menu each time
     * it builds it (first once the window is attached), so onCreateOptionsMenu adds them again.
     */
    private Map<MenuItem, Integer> addedMenus = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The caller's layout is not set directly: it is kept here and inflated into the
        // template's Body container when initToolbar runs from the interceptor registered next.
        this.layoutResID = layoutResID;
        initInterceptor();
        super.setContentView(R.layout.template_activity_toolbar);
    }

    /**
     * 重新设置ContentView,作为继承BaseToolBarActivity基础的其他Activity扩展使用
     *
     * @param layoutResID 布局文件,该布局文件需要手动添加toolbar和txtTitle
     */
    public void setCustomContentView(@LayoutRes int layoutResID) {
        // The caller's layout replaces the template entirely, so it must itself contain views with
        // the ids ToolBar and Title for initCustomToolbar to find.
        this.layoutResID = layoutResID;
        initCustomInterceptor();
        super.setContentView(layoutResID);
    }

    private void initInterceptor() {
        setInitViewInterceptor(new InitViewInterceptor() {
            @Override
            public void beforeInitView() {
                initToolbar();
            }

            @Override
            public void afterInitView() {
            }
        });
    }

    private void initCustomInterceptor() {
        setInitViewInterceptor(new InitViewInterceptor() {
            @Override
            public void beforeInitView() {
                initCustomToolbar();
            }

            @Override
            public void afterInitView() {
            }
        });
    }

    private void initToolbar() {
        inflater = LayoutInflater.from(this);
        // When the theme sets no actionBarSize, the height falls back to the support library's
        // default action bar height; getDimension returns pixels as a float, which the cast
        // truncates.
        typedArray = getTheme().obtainStyledAttributes(ATTRS);
        // 默认的ToolBar高度
        toolBarSize = (int) typedArray.getDimension(
                1,
                (int) getResources().getDimension(R.dimen.abc_action_bar_default_height_material)
        );
        toolBarOverly = typedArray.getBoolean(0, false);
        // Recycled right after the two reads, so the array must not be read again.
        typedArray.recycle();

        bodyLayout = $(R.id.Body);

        FrameLayout.LayoutParams bodyParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With overlay off, the body starts below the toolbar: a 56dp actionBarSize on a density-3
        // screen gives a top margin of 168 px. With overlay on, the margin is 0 and the body runs
        // under the toolbar.
        bodyParams.topMargin = toolBarOverly ? 0 : toolBarSize;
        // Inflated without a parent, so the root's own layout attributes are dropped and
        // bodyParams alone sets its size and margin.
        View bodyView = inflater.inflate(layoutResID, null);
        bodyLayout.addView(bodyView, bodyParams);
        toolbar = $(R.id.ToolBar);

        txtTitle = $(R.id.Title);

        // Clears the toolbar's own title before it becomes the action bar; text then comes only
        // from the setTitle methods or txtTitle.
        toolbar.setTitle("");
        boolean isEnableBack = getIntent().getBooleanExtra("EnableBack", false);
        if (isEnableBack) {
            toolbar.setNavigationIcon(defaultBackIcon);
        }
        super.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EnableBack is read again at click time. When it is true, every click finishes
                // the activity and the listener from setOnNavigationClickListener is ignored.
                // BaseToolBarActivity.super.finish() calls the inherited finish directly, so a
                // finish override in a subclass is not run.
                if (getIntent().getBooleanExtra("EnableBack", false)) {
                    BaseToolBarActivity.super.finish();
                } else {
                    if (onNavigationClickListener != null) {
                        onNavigationClickListener.onClick(v);
                    }
                }
            }
        });
    }


    /**
     * Same wiring as initToolbar, but for a caller layout: nothing is inflated and no theme values
     * are read, so the overlay and height settings have no effect here.
     */
    private void initCustomToolbar() {
        toolbar = $(R.id.ToolBar);
        txtTitle = $(R.id.Title);
        toolbar.setTitle("");
        boolean isEnableBack = getIntent().getBooleanExtra("EnableBack", false);
        if (isEnableBack) {
            toolbar.setNavigationIcon(defaultBackIcon);
        }
        super.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getBooleanExtra("EnableBack", false)) {
                    BaseToolBarActivity.super.finish();
                } else {
                    if (onNavigationClickListener != null) {
                        onNavigationClickListener.onClick(v);
                    }
                }
            }
        });
    }

    //region 设置标题
    public void setTitle(String title) {
        // Shows the toolbar's own left-aligned title and hides the centered view; txtTitle is
        // null-checked here, while the TitleType methods below require it.
        this.title = title;
        toolbar.setTitle(title);
        if (txtTitle != null)
            txtTitle.setVisibility(View.GONE);
    }

    public void setTitle(TitleType titleType, String title) {
        // The title is stored so switchTitleType can later move it; Center clears the toolbar
        // title so the text does not appear twice.
        this.title = title;
        if (titleType == TitleType.Center) {
            toolbar.setTitle("");
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        } else {
            toolbar.setTitle(title);
            txtTitle.setVisibility(View.GONE);
        }
    }

    public void switchTitleType(TitleType titleType) {
        // Reuses the title from the last setTitle call; if none was made, the stored title is null
        // and the chosen place shows no text.
        if (titleType == TitleType.Center) {
            toolbar.setTitle("");
            txtTitle.setVisibility(View.VISIBLE);
            txtTitle.setText(title);
        } else {
            toolbar.setTitle(title);
            txtTitle.setVisibility(View.GONE);
        }
    }
    //endregion

    /**
     * 为ToolBar设置menu菜单
     * activity默认的加载menu方法
     *
     * @param resId menu布局文件Id
     */
    public void setMenu(int resId) {
        // Only records the id; the menu is inflated the next time onCreateOptionsMenu runs.
        this.menuResId = resId;
    }

    /**
     * 更改返回箭头icon图标
     *
     * @param resId drawable资源Id
     */
    public void setNavigationIcon(int resId) {
        // Needs the toolbar to be initialized; replaces the EnableBack default icon.
        this.toolbar.setNavigationIcon(resId);
    }

    /**
     * 指定Navigation点击事件监听器,此方法一定要设置Intent参数EnableBack为false
     * <p/>
     * 此方法才可以生效
     */
    public void setOnNavigationClickListener(View.OnClickListener listener) {
        // Stored and read at each click, so it can be set or replaced after the toolbar is wired.
        this.onNavigationClickListener = listener;
    }

    public MenuItem addMenu(int groupId, int itemId, int order, String title, int showAsAction) {
        // Added to the live toolbar menu so it appears at once, and recorded with its showAsAction
        // so onCreateOptionsMenu can add a matching item when the menu is rebuilt.
        MenuItem menuItem = toolbar.getMenu().add(groupId, itemId, order, title);
        menuItem.setShowAsAction(showAsAction);
        addedMenus.put(menuItem, showAsAction);
        return menuItem;
    }

    public MenuItem addMenu(int groupId, int itemId, int order, String title, int showAsAction, int icon) {
        MenuItem menuItem = toolbar.getMenu().add(groupId, itemId, order, title);
        menuItem.setShowAsAction(showAsAction);
        menuItem.setIcon(icon);
        addedMenus.put(menuItem, showAsAction);
        return menuItem;
    }

    public void removeMenuItem(int id) {
        // Removes the item from both the live menu and the replay map; every recorded item with
        // this id is dropped, duplicates included.
        toolbar.getMenu().removeItem(id);
        forgetAddedMenus(id, false);
    }

    public void removeGroup(int groupId) {
        toolbar.getMenu().removeGroup(groupId);
        forgetAddedMenus(groupId, true);
    }

    /**
     * Removes through the iterator, because removing from the map while looping over its key set
     * would raise ConcurrentModificationException. isGroup chooses whether id is compared with
     * group ids or item ids; for example, removeGroup(2) drops every recorded item in group 2.
     */
    private void forgetAddedMenus(int id, boolean isGroup) {
        Iterator<MenuItem> items = addedMenus.keySet().iterator();
        while (items.hasNext()) {
            MenuItem item = items.next();
            if ((isGroup ? item.getGroupId() : item.getItemId()) == id) {
                items.remove();
            }
        }
    }

    /**
     * 获取对应的MenuItem
     *
     * @param index 菜单项位置
     * @return 返回对应的MenuItem
     */
    public MenuItem getMenuItem(int index) {
        return toolbar.getMenu().getItem(index);
    }

    public MenuItem findMenuItem(int id) {
        // Returns null when no item has this id, as Menu.findItem does.
        return toolbar.getMenu().findItem(id);
    }

    public void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener listener) {
        // The listener is kept in a field and read at each click; the wrapper returns false
        // whatever the listener returns.
        this.onMenuItemClickListener = listener;
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onMenuItemClickListener.onMenuItemClick(item);
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Replays code-added items first, copying id, group, order, title and icon from each
        // recorded item along with its stored showAsAction; XML items from setMenu follow. On
        // screen, items are still sorted by their order value.
        for (Map.Entry<MenuItem, Integer> added : addedMenus.entrySet()) {
            MenuItem item = added.getKey();
            menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle())
                    .setIcon(item.getIcon()).setShowAsAction(added.getValue());
        }
        // -1 means no menu resource was given; the result then comes from BaseActivity's
        // onCreateOptionsMenu.
        if (menuResId != -1) {
            getMenuInflater().inflate(menuResId, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    public enum TitleType {
        //系统默认标题显示样式,居左
        Default,
        //标题居中显示
        Center
    }
}
