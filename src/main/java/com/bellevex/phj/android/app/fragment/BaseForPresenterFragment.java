/*
 * Fragment base that hands the last setup step to a presenter. The one-argument onCreate always
 * throws, so subclasses must override it and call onCreate(savedInstanceState, presenter), which
 * reaches the base onCreate and stores the presenter; go then passes it the request tag and
 * arguments before starting it.
 */
package com.bellevex.phj.android.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bellevex.phj.android.app.presenter.IBasePresenter;
import com.bellevex.phj.android.app.view.IBaseView;

public abstract class BaseForPresenterFragment<Presenter extends IBasePresenter> extends BaseFragment implements IBaseView {
    protected Presenter $p;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new IllegalArgumentException("you must specify presenter");
    }

    protected void onCreate(Bundle savedInstanceState, Presenter presenter) {
        super.onCreate(savedInstanceState);
        this.$p = presenter;
    }

    @Override
    protected void go() {
        $p.setTag(getRequestTag());
        $p.setBundle(getArguments());
        $p.go();
    }
}
