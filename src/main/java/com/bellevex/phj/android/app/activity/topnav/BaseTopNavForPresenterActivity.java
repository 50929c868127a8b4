/*
 * Adds a presenter to the top-nav activity: subclasses pass it in through onCreate(Bundle,
 * Presenter), and go() hands it the request tag and intent extras before starting it.
 */
package com.bellevex.phj.android.app.activity.topnav;

import android.os.Bundle;

import com.bellevex.phj.android.app.presenter.IBasePresenter;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * 基础TopNav导航（基于ViewPager实现）
 * 集Presenter
 */
public abstract class BaseTopNavForPresenterActivity<Presenter extends IBasePresenter> extends BaseTopNavActivity implements IBaseView {
    protected Presenter $p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework's onCreate(Bundle) is rejected, so a subclass must override it and call
        // the two-argument overload instead of super.onCreate.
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
