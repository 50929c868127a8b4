/*
 * Activity base that hands its start-up step to a presenter: the one-argument onCreate always
 * throws, so a subclass overriding it must call the two-argument form instead of super, and go
 * passes the presenter the request tag and intent extras before calling its go.
 */
package com.bellevex.phj.android.app.activity;

import android.os.Bundle;

import com.bellevex.phj.android.app.presenter.IBasePresenter;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * <p/> 描述：  关联Presenter的Activity基类
 */
public abstract class BaseForPresenterActivity<Presenter extends IBasePresenter> extends BaseActivity implements IBaseView {
    protected Presenter $p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new IllegalArgumentException("you must specify presenter");
    }

    /**
     * 指定Presenter的onCreate方法
     *
     * @param savedInstanceState 同默认onCreate状态，Activity保存的信息
     * @param presenter          关联的Presenter实例
     */
    protected void onCreate(Bundle savedInstanceState, Presenter presenter) {
        // super here reaches BaseActivity's onCreate, skipping the throwing override in this
        // class.
        super.onCreate(savedInstanceState);
        // Must be set before setContentView, whose init ends in go and dereferences $p.
        this.$p = presenter;
    }

    @Override
    protected void go() {
        $p.setTag(getRequestTag());
        $p.setBundle(getIntent().getExtras());
        $p.go();
    }
}
