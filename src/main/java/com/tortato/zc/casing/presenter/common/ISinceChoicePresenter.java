package com.tortato.zc.casing.presenter.common;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 营业所选择Presenter接口
 *
 */
public interface ISinceChoicePresenter extends IBasePresenter {
	/**
	 * 获取营业所
	 */
	void getSinces(String city, String area);
}
