/*
 * Contract for loading the current user's gas records page by page.
 */
package com.tortato.zc.casing.presenter.functional.user;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IMyGasRecordPresenter extends IBasePresenter{
    void getGasRecordMessage(int pageIndex, int pageSize);
}
