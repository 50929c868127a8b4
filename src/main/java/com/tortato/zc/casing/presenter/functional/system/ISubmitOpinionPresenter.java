/*
 * Presenter contract with a single submit method that takes the whole opinion text as one string.
 */
package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

public interface ISubmitOpinionPresenter extends IBasePresenter{
    /**
     * 提交意见
     * @param content 意见内容
     */
    void submit(String content);
}
