/*
 * Change-password screen: both entries must match exactly before the presenter is asked to update
 * the password for the session user's id. On success a snackbar is shown and the application's
 * logout runs once it is dismissed; a failure shows the presenter's message. The handler, getValue
 * and go hooks do nothing here.
 */
package com.tortato.zc.casing.view.functional.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.user.IUpdateLoginPasswordPresenter;
import com.tortato.zc.casing.presenter.functional.user.impl.UpdateLoginPasswordPresenter;
import com.tortato.zc.casing.view.functional.user.iv.IUpdateLoginPasswordView;

public class UpdateLoginPasswordActivity extends BaseToolBarForPresenterActivity<IUpdateLoginPasswordPresenter> implements IUpdateLoginPasswordView,View.OnClickListener {
    private EditText mPassword;
    private EditText mConfirmPassword;
    private ButtonRectangle mSubmit;

    /*****************************
     * Activity cycle
     ***********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,new UpdateLoginPasswordPresenter(this, this));
        // Uses setContentView with the layout id, unlike the login and register screens, which
        // call setCustomContentView and initHandler.
        setContentView(R.layout.activity_updata_loginpassword);
    }
    /*****************************
     * initial data
     ***********************************/
    @Override
    protected void initView() {
        setTitle("修改登录密码");
        mPassword = $(R.id.firstPassword);
        mConfirmPassword = $(R.id.secondPassword);
        mSubmit = $(R.id.Submit);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initListener() {
        mSubmit.setOnClickListener(this);
    }

    @Override
    protected void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return  null;
    }

    /**
     * Dispatching click events
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the submit button gets this listener, so every click here is a submit.
        String first = mPassword.getText().toString();
        String second = mConfirmPassword.getText().toString();
        // The comparison is exact and untrimmed; two empty fields are equal and are submitted.
        if(first.equals(second)) {
            // The user id comes from MyApplication's session user; the second entry is sent
            // because it equals the first.
            SessionUserVo user = MyApplication.getInstance().getUserInfo();
            $p.updateLoginPassword(user.getUserId(), second);
        } else {
            SnackbarUtil.show(mPassword, "两次密码不一致");
        }
    }

    /**
     * @method be called when update login password success
     */
    @Override
    public void updateLoginPasswordSuccess() {
        // Logout waits for onDismissed, so the message shows before the session ends; any
        // dismissal event triggers it.
        SnackbarUtil.show(mSubmit, "修改成功", new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                MyApplication.getInstance().logout();
            }
        });
    }

    /**
     * @method be called when update login password fail
     */
    @Override
    public void updateLoginPasswordFailed(String message) {
        SnackbarUtil.show(mPassword, message);
    }
}
