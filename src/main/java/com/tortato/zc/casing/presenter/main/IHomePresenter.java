/*
 * Contract for loading paged index goods and reading the unread message count.
 */
package com.tortato.zc.casing.presenter.main;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface IHomePresenter extends IBasePresenter {

    void getIndexGoods(int currentPage,int pageCount);
    int getUnreadMessageCount();
}
