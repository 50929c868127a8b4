/*
 * Presenter contract for paging through push messages and for marking one message read by its id.
 */
package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IPushMessagePresenter extends IBasePresenter{
    void getMyMessage(int currentPage,int pageCount);
    void readMessage(String messageId);
}
