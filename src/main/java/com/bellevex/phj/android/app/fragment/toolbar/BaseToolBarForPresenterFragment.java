/*
 * Binds a presenter to a toolbar fragment: a subclass's onCreate calls the two-argument onCreate
 * to store the presenter, and go later hands it the request tag and the fragment arguments before
 * starting it.
 */
package com.bellevex.phj.android.app.fragment.toolbar;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bellevex.phj.android.app.presenter.IBasePresenter;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * 一个拥有ToolBar工具栏和Presenter Fragment基类
 *
 */
public abstract class BaseToolBarForPresenterFragment<Presenter extends IBasePresenter> extends BaseToolBarFragment implements IBaseView {

    protected Presenter $p;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reaching this one-argument form always throws, so a subclass must override onCreate and
        // call onCreate(Bundle, Presenter) instead.
        throw new IllegalArgumentException("you must specify presenter");
    }

    /**
     * 进行Presenter的绑定
     * @param savedInstanceState Bundle
     * @param presenter Presenter
     */
    protected void onCreate(Bundle savedInstanceState, Presenter presenter) {
        super.onCreate(savedInstanceState);
        this.$p = presenter;
    }

    @Override
    protected void go() {
        this.$p.setTag(getRequestTag());
        this.$p.setBundle(getArguments());
        $p.go();
    }

}
