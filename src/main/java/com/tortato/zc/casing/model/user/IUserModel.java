package com.tortato.zc.casing.model.user;

import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.IBaseModel;

/**
 * Account, payment-password and record operations. Every method answers through its ActionReceiver
 * rather than by return value.
 */
public interface IUserModel extends IBaseModel {
    /**
     * 用户注册
     *
     * @param userName
     * @param password
     */
    void register(String userName, String password, String code, ActionReceiver actionReceiver);

    /**
     * 用户登录
     *
     * @param userName
     * @param password
     */
    void login(String userName, String password, ActionReceiver actionReceiver);

    /**
     * 保存用户信息
     *
     * @param userId
     * @param key
     * @param value
     */
    void saveUserInfo(String userId, String key, String value, ActionReceiver actionReceiver);

    /**
     * 获取用户消费记录
     * @param currentPage 当前页
     * @param pageCount 页面条目
     * @param userCode 用户编码
     * @param cardNumber 卡号
     * @param actionReceiver
     */
    void getMyGasRecord(int currentPage, int pageCount, String userCode, String cardNumber, ActionReceiver actionReceiver);

    /**
     * @param userId
     * @param password
     */
    void updateLoginPassword(String userId, String password, ActionReceiver actionReceiver);

    /**
     * @param userId
     * @param payNumber
     */
    void verifyPayUserNumber(String userId, String payNumber, ActionReceiver actionReceiver);

    /**
     * @param userId
     * @param payPassword
     */
    void setPayPassword(String userId, String payPassword, ActionReceiver actionReceiver);

    /**
     * @param userId
     * @param payPassword
     */
    void verifyPayPassword(String userId, String payPassword, ActionReceiver actionReceiver);
    /**
     * 绑定推送pushId
     */
    void bindPushChannelId(String userId, String currentPushType, String channelId, ActionReceiver actionReceiver);

    /**
     * 验证密码
     * @param userName
     * @param password
     * @param actionReceiver
     */
    void verifyOldPassword(String userName, String password, ActionReceiver actionReceiver);

    /**
     * Checks a login password by sending the user code as the login name. Nothing is stored on
     * success.
     */
    void verifyLoginPassword(String userCode, String loginPassword, ActionReceiver actionReceiver);
}
