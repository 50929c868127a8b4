/*
 * Presenter contract for fetching one page of hot goods by page number and page size.
 */
package com.tortato.zc.casing.presenter.functional.integral;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IMyIntegralPresenter extends IBasePresenter {
    void getHotGoods(int currentPage,int pageCount);
}
