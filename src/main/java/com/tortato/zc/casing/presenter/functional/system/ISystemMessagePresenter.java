/*
 * Presenter contract for paging through system messages and for marking one message read by its
 * id.
 */
package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface ISystemMessagePresenter extends IBasePresenter{
    void getSystemMessage(int currentPage,int pageCount);
    void readMessage(String messageId);
}
