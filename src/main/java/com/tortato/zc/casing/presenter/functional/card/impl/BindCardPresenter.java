/*
 * Binds a card and requests a verification code through CardModel, checks input locally first, and
 * reports each outcome to the view as an Action. Each request that passes its check shows the
 * loading indicator. The model callback closes the indicator before handing the Action to the
 * view, so each request gives exactly one view call. The user id for binding comes from the
 * session user in MyApplication.
 */
package com.tortato.zc.casing.presenter.functional.card.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.bellevex.phj.android.util.StringUtil;
import com.bellevex.phj.android.util.ValidationUtil;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.card.ICardModel;
import com.tortato.zc.casing.model.card.impl.CardModel;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.card.IBindCardPresenter;
import com.tortato.zc.casing.view.functional.card.iv.IBindCardView;

public class BindCardPresenter extends BasePresenterImpl<IBindCardView, ICardModel> implements
        IBindCardPresenter {
    private IUserModel userModel;

    public BindCardPresenter(IBindCardView baseView, Context context) {
        super(baseView, context);

        setModel(new CardModel());
        userModel = new UserModel();
    }

    @Override
    public void go() {
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void bindCard(String cardNumber, String code) {
            //验证绑卡所需的字段
            SessionUserVo user = MyApplication.getInstance().getUserInfo();
            // Without the entered number no request is sent; the view gets a code 0 message instead.
            if (StringUtil.isEmpty(cardNumber)) {
                $v.bindCardResult(Action.buildMessage(Action.FAILURE, "请补全信息"));
                return;
            }
            //请求绑卡接口
            showLoading();
            // Sends the session user's id, the entered number and the code to the model.
            $m.bindCard(user.getUserId(), cardNumber, code, new ActionReceiver() {
                @Override
                public void receiveIng(Action action) {
                    // The indicator is closed before the view gets the result, pairing with the
                    // showLoading above.
                    closeLoading();
                    $v.bindCardResult(action);
                }
            });


    }

    @Override
    public void getVerifyCode(String userNumber) {
        // isIDCard returns a string that is empty for a valid number. Any other text sends a
        // failure Action to verifyResult without showing loading or calling the model.
        if(!ValidationUtil.isIDCard(userNumber).equals("")){
            $v.verifyResult(Action.buildMessage(Action.FAILURE,"身份证格式不正确"));
            return;
        }
        showLoading();
        // The number goes to the model unchanged, and verifyResult receives whatever Action the
        // model produces.
        $m.getVerifyCode(userNumber, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                $v.verifyResult(action);
            }
        });

    }
}
