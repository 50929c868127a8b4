/*
 * Single callback through which a personal-info screen receives the result of a save, carried by
 * an Action.
 */
package com.tortato.zc.casing.view.functional.user.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

/**
 * 个人信息——接口
 */
public interface IUserInfoView extends IBaseView {
    void saveResult(Action action);
}
