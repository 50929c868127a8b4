/*
 * Presenter-backed variant of the special top-nav activity: subclasses supply the presenter
 * through onCreate(Bundle, Presenter), and go() passes it the request tag and intent extras, then
 * starts it.
 */
package com.bellevex.phj.android.app.activity.topnav;

import android.os.Bundle;

import com.bellevex.phj.android.app.presenter.IBasePresenter;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * 特殊的顶部导航栏，标题和导航栏样式重叠
 * <p/>
 * 不可使用setContentView和setCustomContentView
 */
public abstract class BaseSpecialTopNavForPresenterActivity<Presenter extends IBasePresenter> extends BaseSpecialTopNavActivity implements IBaseView {
    protected Presenter $p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one-argument onCreate always throws after running the parent's, so a subclass must
        // override it and route creation through the overload below.
        throw new IllegalArgumentException("you must specify presenter");
    }

    protected void onCreate(Bundle savedInstanceState, Presenter presenter) {
        super.onCreate(savedInstanceState);
        $p = presenter;
    }


    @Override
    protected void go() {
        $p.setTag(getRequestTag());
        $p.setBundle(getIntent().getExtras());
        $p.go();
    }
}
