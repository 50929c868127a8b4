package com.tortato.zc.casing.presenter.functional.user;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * Saves one user field as a key/value pair; modifyType is echoed back to the view.
 */
public interface IUserInfoPresenter extends IBasePresenter {

    /**
     * 保存用户信息
     * @param modifyType
     * @param key
     * @param value
     */
    void saveUserInfo(int modifyType, String key, String value);
}
