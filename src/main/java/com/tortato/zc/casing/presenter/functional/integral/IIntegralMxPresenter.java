/*
 * Presenter contract for fetching one page of gas records by page number and page size.
 */
package com.tortato.zc.casing.presenter.functional.integral;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IIntegralMxPresenter extends IBasePresenter {

    void getGasRecordMessage(int currentPage, int pageCount);
}
