/*
 * Presenter contract for fetching one page of system notices by page number and page size.
 */
package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface ISystemNoticePresenter extends IBasePresenter{
    void getSystemNotice(int currentPage,int pageCount);
}
