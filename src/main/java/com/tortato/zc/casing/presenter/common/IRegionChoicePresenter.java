package com.tortato.zc.casing.presenter.common;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * 地区选择Presenter接口
 *
 */
public interface IRegionChoicePresenter extends IBasePresenter
{
    /**
     * 获取地区
     */
    void getRegions(String parent, int level);
}
