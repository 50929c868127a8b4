/*
 * Adds a presenter to the floating bottom-nav activity: the subclass passes its presenter to the
 * two-argument onCreate, and go then gives it the request tag and intent extras before starting
 * it.
 */
package com.bellevex.phj.android.app.activity.bottomnav;

import android.os.Bundle;

import com.bellevex.phj.android.app.presenter.IBasePresenter;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * BaseCenterMenuBottomNavForPresenterActivity
 * <p>
 * 使用Presenter的带中部按钮的浮层BottomNav基类
 */
public abstract class BaseCenterMenuBottomNavForPresenterActivity<Presenter extends IBasePresenter> extends BaseCenterMenuBottomNavActivity implements IBaseView {

    protected Presenter $p;

    /**
     * 必须使用带有Presenter参数的方法，若使用了无参的方法，将抛出异常
     *
     * @param savedInstanceState 存储数据
     * @see #onCreate(Bundle, Presenter)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run when this throws.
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
