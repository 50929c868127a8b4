/*
 * Presenter contract for fetching one page of common problems by page number and page size.
 */
package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface ICommonProblemPresenter extends IBasePresenter{
    void getCommonProblem(int currentPage,int pageCount);
}
