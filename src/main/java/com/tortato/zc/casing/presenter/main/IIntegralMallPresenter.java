/*
 * Contract for loading one page of normal goods from the points mall.
 */
package com.tortato.zc.casing.presenter.main;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IIntegralMallPresenter extends IBasePresenter {
    void getNormalGoods(int currentPage,int pageCount);
}
