package com.tortato.zc.casing.presenter.functional.system;

import com.bellevex.phj.android.app.presenter.IBasePresenter;

/**
 * Presenter contract that returns the unread-message count directly as an int for a given message
 * type.
 */
public interface IMessageCenterPresenter extends IBasePresenter {
    /**
     * 获取未读信息
     */
    int getUnreadMessageCount(String messageType);
}
