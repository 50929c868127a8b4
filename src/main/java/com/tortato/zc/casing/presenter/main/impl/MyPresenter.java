/*
 * Presenter for the user's profile screen. It reports the current city from the shared location
 * service and fetches points and balance for the session user. Points come from an IntegralModel
 * and the balance from a CardModel; each result goes to the view through its own method. The
 * attached UserModel is not called by any method here.
 */
package com.tortato.zc.casing.presenter.main.impl;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.card.ICardModel;
import com.tortato.zc.casing.model.card.impl.CardModel;
import com.tortato.zc.casing.model.integral.IIntegralModel;
import com.tortato.zc.casing.model.integral.impl.IntegralModel;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.main.IMyPresenter;
import com.tortato.zc.casing.service.location.LocationService;
import com.tortato.zc.casing.view.main.iv.IMyView;

public class MyPresenter extends BasePresenterImpl<IMyView, IUserModel> implements IMyPresenter {
    private IIntegralModel integralModel;
    private ICardModel cardModel;
    /**
     * Shared location service from the application object; this presenter only reads its last fix
     * and never starts it.
     */
    protected LocationService locationService;
    public MyPresenter(IMyView baseView, Context context) {
        super(baseView, context);
        setModel(new UserModel());
        integralModel = new IntegralModel();
        cardModel = new CardModel();
        locationService=MyApplication.getInstance().getLocationService();
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public String getNowCityName() {
        // When no fix exists yet, a fixed placeholder label is returned instead of a city;
        // otherwise the city of the last known fix is used, which may itself be null.
        return (locationService.getLastKnownLocation() !=null) ? locationService.getLastKnownLocation().getCity():"定位中";
    }

    @Override
    public void getIntegral() {
        // Nothing is requested when no user is signed in, and the view is then not called at all.
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        if (user != null) {
            // The request goes out if either the user code is non-empty or a card number exists;
            // both are passed on, so the model gets whichever is available.
            if (!user.getUserCode().equals("") || user.getCardNumber() != null) {
                integralModel.getMyIntegral(user.getUserCode(), user.getCardNumber(), new ActionReceiver() {
                    @Override
                    public void receiveIng(Action action) {
                        $v.showIntegral(action);
                    }
                });
            }
        }
    }

    @Override
    public void getBalance() {
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        if (user != null) {
            // Same sign-in and identifier checks as getIntegral, so points and balance are
            // requested under the same conditions.
            if (!user.getUserCode().equals("") || user.getCardNumber() != null) {
                Log.e("*************************", "*************************");
                cardModel.getBalance(user.getUserCode(), user.getCardNumber(), new ActionReceiver() {
                    @Override
                    public void receiveIng(Action action) {
                        $v.showBalance(action);
                    }
                });
            }
        }
    }
}
