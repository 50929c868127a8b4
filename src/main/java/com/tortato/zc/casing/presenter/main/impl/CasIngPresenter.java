/*
 * Presenter for payment checks that verifies a card number or payment password for the session
 * user through a UserModel. Each check shows a loading indicator, calls the model with the user
 * id, and in the model's callback closes the indicator. It then adds the caller's type to the
 * result and hands it to the matching view method. The type is never sent to the model; it only
 * travels back to the view so the view can tell which check produced the result.
 */
package com.tortato.zc.casing.presenter.main.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.main.ICasIngPresenter;
import com.tortato.zc.casing.view.main.iv.ICasIngView;

public class CasIngPresenter extends BasePresenterImpl<ICasIngView,IUserModel> implements ICasIngPresenter {


    public CasIngPresenter(ICasIngView baseView, Context context) {
        super(baseView, context);
        setModel(new UserModel());
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void verifyPayPassword(final int type, String password) {
        // The user id comes from the application's session user at call time, so the check applies
        // to whoever is signed in now.
        SessionUserVo sessionUserVo = MyApplication.getInstance().getUserInfo();
        String userId=sessionUserVo.getUserId();
        showLoading();
        $m.verifyPayPassword(userId,password,new ActionReceiver(){
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                // Closing the loader before notifying the view means the view gets the result with
                // the indicator already gone; the type is added to the Action so one view method
                // can handle several callers.
                action.addAttribute("type",type);
                $v.verifyPayPassword(action);
            }
        });
    }

    @Override
    public void verifyPayNumber(final int type, String cardNumber) {
        SessionUserVo sessionUserVo = MyApplication.getInstance().getUserInfo();
        String userId=sessionUserVo.getUserId();
        showLoading();
        // Same flow as the password check, but routed to the card-number model call and view
        // method.
        $m.verifyPayUserNumber(userId, cardNumber, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                action.addAttribute("type",type);
                $v.verifyPayUserNumber(action);
            }
        });

    }

}
