/*
 * Callbacks for the recharge screen: the balance and the recharge outcome arrive as Actions, and
 * chatpay starts a payment step from aggOrderNo and an order string.
 */
package com.tortato.zc.casing.view.functional.card.iv;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.view.IBaseView;

public interface IRechargeView extends IBaseView {

    void showBalance(Action action);

    void rechargeResult(Action action);

    void chatpay(String aggOrderNo,String orderStr);
}
