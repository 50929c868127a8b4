/*
 * Declares a paged recharge record request that takes a page number and a page size.
 */
package com.tortato.zc.casing.presenter.functional.card;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 充值记录Presenter接口
 *
 */
public interface IRechargeRecordPresenter extends IBasePresenter {
	void getRechargeRecord(int currentPage, int pageSize);
}
