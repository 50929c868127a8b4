/*
 * Contract for loading the current user's exchange records one page at a time, by page index and
 * page size.
 */
package com.tortato.zc.casing.presenter.functional.user;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IMyExchangeRecordPresenter extends IBasePresenter{

    /**
     * 加载列表信息
     * @param pageIndex
     * @param pageSize
     */
    void getMyExchangeRecordMessage(int pageIndex, int pageSize);
}
