/*
 * Contract for card operations: registering and binding a card, requesting a verify code, querying
 * the balance and paged recharge records, and starting a recharge. Every method returns void and
 * reports its outcome to the ActionReceiver passed as its last argument, so callers must act on
 * results from that receiver.
 */
package com.tortato.zc.casing.model.card;

import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.IBaseModel;

public interface ICardModel extends IBaseModel {

    /**
     * 注册卡
     */
    void registerCard(String userId, String userName, String email, String userTel, String userNumber, String carNumber, String log, String lat, ActionReceiver actionReceiver);

    /**
     * 绑定卡
     */
    void bindCard(String userId, String userNumber, String code, ActionReceiver actionReceiver);

    /**
     * 余额查询
     */
    void getBalance(String userCode, String user_cardnumber, ActionReceiver actionReceiver);


    /**
     * 充值记录
     */
    void getRechargeRecord(int currentPage, int pageCount, String userCode, String cardNumber, ActionReceiver actionReceiver);

    /**
     * 充值
     */
    void recharge(String userId, String payName, String payMoney, ActionReceiver actionReceiver);


    /**
     * 获取验证码
     */
    void getVerifyCode(String userNumber, ActionReceiver actionReceiver);
}
