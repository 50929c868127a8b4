/*
 * Reads the session user from MyApplication and asks CardModel for that user's balance by user
 * code and card number. The model's Action goes straight to showBalance. No loading indicator or
 * handler is used, so go and handleMessage are empty.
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
import com.tortato.zc.casing.presenter.functional.card.IOilCardMainPresenter;
import com.tortato.zc.casing.view.functional.card.iv.IOilCardMainView;

public class OilCardMainPresenter extends BasePresenterImpl<IOilCardMainView, ICardModel> implements IOilCardMainPresenter
{
    public OilCardMainPresenter(IOilCardMainView baseView, Context context)
    {
        super(baseView, context);

        setModel(new CardModel());
    }

    @Override
    public void go()
    {

    }

    @Override
    public void handleMessage(Message msg)
    {

    }

    @Override
    public void getBalance() {

        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        // Returns without a request only when both hold: the user code equals the empty string and
        // the card number is null. An empty code with a card number set, or a non-empty code with
        // a null card number, still sends the request.
        if (user.getUserCode().equals("")&&user.getCardNumber()==null){
            return;
        }
        $m.getBalance(user.getUserCode(), user.getCardNumber(),new ActionReceiver() {

            @Override
            public void receiveIng(Action action) {
                $v.showBalance(action);
            }
        });
    }

}
