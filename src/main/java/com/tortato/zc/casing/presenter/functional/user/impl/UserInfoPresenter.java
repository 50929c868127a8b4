/*
 * Saves one profile field for the session user through the user model. It hands the result to the
 * view, tagged with what was changed.
 */
package com.tortato.zc.casing.presenter.functional.user.impl;

import android.content.Context;
import android.os.Message;

import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.model.ActionReceiver;
import com.bellevex.phj.android.app.presenter.BasePresenterImpl;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.user.IUserModel;
import com.tortato.zc.casing.model.user.impl.UserModel;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.user.IUserInfoPresenter;
import com.tortato.zc.casing.view.functional.user.iv.IUserInfoView;

public class UserInfoPresenter extends BasePresenterImpl<IUserInfoView,IUserModel> implements IUserInfoPresenter {

    // 初始化先设置业务层
    public UserInfoPresenter(IUserInfoView view, Context context) {
        super(view,context);
        setModel(new UserModel());// 初始化业务层
    }

    @Override
    public void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void saveUserInfo(int modifyType, String key, String value) {
        showLoading();
        SessionUserVo user =MyApplication.getInstance().getUserInfo();
        // Only the user id, key and value are sent; modifyType stays local and is never passed to
        // the model.
        $m.saveUserInfo(user.getUserId(), key, value, new ActionReceiver() {
            @Override
            public void receiveIng(Action action) {
                closeLoading();
                // modifyType and the sent value are attached to the Action so that saveResult can
                // tell which field was saved and with what value. They are attached whether or not
                // the save succeeded.
                action.addAttribute("modifyType",modifyType);
                action.addAttribute("modifyValue",value);
                $v.saveResult(action);
            }
        });

    }
}
