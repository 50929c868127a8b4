/*
 * Submits a card claim for the session user through CardModel and reports the model's Action to
 * registerResult. No field is checked locally: the session user's id goes first, followed by all
 * seven caller values exactly as given.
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
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.card.IRegisterCardPresenter;
import com.tortato.zc.casing.view.functional.card.iv.IRegisterCardView;

public class RegisterCardPresenter extends BasePresenterImpl<IRegisterCardView, ICardModel> implements
		IRegisterCardPresenter
{
	private IUserModel userModel;

	public RegisterCardPresenter(IRegisterCardView baseView, Context context)
	{
		super(baseView, context);

		setModel(new CardModel());
        userModel = new UserModel();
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
	public void registerCard(String userName, String email, String userTel, String userNumber, String carNumber, String log, String lat)
	{
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        showLoading();
        // Argument order follows the model call: user id, userName, email, userTel, userNumber,
        // carNumber, then log before lat. Swapping log and lat here would send the location
        // reversed.
        $m.registerCard(user.getUserId(), userName, email, userTel, userNumber, carNumber, log, lat, new ActionReceiver()
        {
            @Override
            public void receiveIng(Action action)
            {
                // closeLoading runs before registerResult, pairing with the showLoading above so
                // the indicator is gone whatever result the view receives.
                closeLoading();
                $v.registerResult(action);
            }
        });
	}

}
