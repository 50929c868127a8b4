/*
 * Connects the recharge screen to the card model. Each call reads the current user from
 * MyApplication, passes the user's codes to ICardModel, and hands the model's Action back to
 * IRechargeView from the callback. The constructor sets the model, so $m is ready before any call.
 * go and handleMessage are empty, so the presenter acts only when the view calls getBalance or
 * recharge.
 */
package com.tortato.zc.casing.presenter.functional.card.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.card.ICardModel;
import com.tortato.zc.casing.model.card.impl.CardModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.card.IRechargePresenter;
import com.tortato.zc.casing.view.functional.card.iv.IRechargeView;

public class RechargePresenter extends BasePresenterImpl<IRechargeView, ICardModel> implements IRechargePresenter {

    public RechargePresenter(IRechargeView baseView, Context context) {
        super(baseView, context);
        setModel(new CardModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * Same skip rule as OilCardMainPresenter; the view gets the balance itself as a String.
     */
    @Override
    public void getBalance() {
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        // Returns without telling the view only when the user code is empty and the card number is
        // null. If either one is present, the request goes out. getUserCode never returns null, so
        // the equals call cannot throw.
        if (user.getUserCode().equals("") && user.getCardNumber() == null) {
            return;
        }
        $m.getBalance(user.getUserCode(), user.getCardNumber(), new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                if (action.isSuccess()) {
                    // On success the data is a SessionUserVo. Only its balance is wrapped into a
                    // new success Action.
                    SessionUserVo balance = action.getData();
                    $v.showBalance(Action.buildData(Action.SUCCESS, balance.getBalance()));
                } else {
                    // Failures are passed to the view as received, message included.
                    $v.showBalance(action);
                }
            }
        });
    }

    /**
     * The only caller passes the amount in yuan first and "1" second. Creates the Alipay order;
     * no payment app is reached from here, so the order stays unpaid.
     */
    @Override
    public void recharge(String amount, String rechargeNumber) {
        // Paired with closeLoading in the callback. If the callback never arrives, the loading
        // state stays on.
        showLoading();
        // The payment method goes to the model as the fixed text 支付宝, together with the user id
        // and the amount.
        $m.recharge(MyApplication.getInstance().getUserInfo().getUserId(), "支付宝", amount, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                $v.rechargeResult(action);
            }
        });
    }
}
