/*
 * Top-nav activity whose layout is fixed to a template that combines the toolbar and the tab
 * layout; setContentView() loads it through the custom-layout path.
 */
package com.bellevex.phj.android.app.activity.topnav;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

import com.bellevex.phj.android.R;

/**
 * 特殊的顶部导航栏，标题和导航栏样式重叠
 * <p/>
 * 不可使用setContentView和setCustomContentView
 */
public abstract class BaseSpecialTopNavActivity extends BaseTopNavActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        // Goes through BaseTopNavActivity's setCustomContentView, which reaches BaseActivity's
        // setContentView through super calls, so the throwing overrides below are never hit.
        super.setCustomContentView(R.layout.template_activity_toolbar_tablayout);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        throw new IllegalArgumentException("Not allowed to use");
    }

    @Override
    public void setCustomContentView(@LayoutRes int layoutResID) {
        throw new IllegalArgumentException("Not allowed to use");
    }

}
