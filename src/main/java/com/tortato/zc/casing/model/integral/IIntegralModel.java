/*
 * Contract for points queries: a user's current points and two paged record lists requested by
 * page number and page size, with every result delivered through the ActionReceiver instead of a
 * return value.
 */
package com.tortato.zc.casing.model.integral;

import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.model.IBaseModel;

public interface IIntegralModel  extends IBaseModel {

    /**
     * 获取我的积分
     */
    void getMyIntegral(String userCode, String cardNumber, ActionReceiver actionReceiver);

    /**
     * 获取我的兑换记录
     */
    void getMyExchangeRecord(int currentPage, int pageCount, String userCode, String cardNumber, ActionReceiver actionReceiver);

    /**
     * 获取积分领取新闻记录
     */
    void getIntegralGetRecord(int currentPage, int pageCount, String userCode, String cardNumber, ActionReceiver actionReceiver);


}
