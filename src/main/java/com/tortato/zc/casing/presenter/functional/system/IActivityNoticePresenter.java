/*
 * Presenter contract for fetching one page of activity notices by page number and page size.
 */
package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IActivityNoticePresenter extends IBasePresenter{
    void getActivityNotice(int currentPage,int pageCount);
}
