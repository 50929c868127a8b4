/*
 * Login screen that sends the typed user name and password to a login presenter and reacts to its
 * success and failure callbacks. The view fields are assigned in initView and must be set before
 * onResume or onClick use them. On a Login click it compares the typed name with the last
 * successful one in the private "keys" preferences and asks the presenter to delete push messages
 * when they differ, then starts login. loginSuccess stores the typed name and password there and
 * calls delayed(1, 2000); handleMessage finishes the activity on any message.
 */
package com.tortato.zc.casing.view.functional.user.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.presenter.functional.user.ILoginPresenter;
import com.tortato.zc.casing.presenter.functional.user.impl.LoginPresenter;
import com.tortato.zc.casing.view.functional.user.iv.ILoginView;

public class LoginActivity extends BaseToolBarForPresenterActivity<ILoginPresenter> implements ILoginView, View.OnClickListener {

    /**
     * View references assigned in initView; they stay null until it runs.
     */
    private EditText mUserName;
    private EditText mPassword;
    private ButtonRectangle mLogin;
    private ButtonFlat mRegister;
    private ButtonFlat mFoundPass;

    /*****************************
     * Activity cycle
     ***********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter receives this activity for both constructor arguments and reports back
        // through loginSuccess and loginFail.
        super.onCreate(savedInstanceState, new LoginPresenter(this, this));
        setCustomContentView(R.layout.activity_login);
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the user-name box every time the screen returns, from "shared.user.name" with an
        // empty default; this is a different key from the "user_name" entry that loginSuccess
        // writes.
        mUserName.setText(SharedPerUtil.get(this, "shared.user.name", "").toString());
    }

    /*****************************
     * initial data
     ***********************************/
    @Override
    protected void initView() {
        setTitle(getString(R.string.login));
        mUserName = $(R.id.UserName);
        mPassword = $(R.id.Password);
        mLogin = $(R.id.Login);
        mRegister = $(R.id.Register);
        mFoundPass = $(R.id.Fotgotpassid);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initListener() {
        mRegister.setOnClickListener(this);
        mFoundPass.setOnClickListener(this);
        mLogin.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {
        // Finishes on any message without checking msg.what.
        finish();
    }

    @Override
    public <T> T getValue(int what) {
        // No value is provided for any key.
        return null;
    }

    /**
     * Dispatching click events
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Register:
                new GoByBack(this, RegisterActivity.class).to();
                break;
            case R.id.Fotgotpassid:
                Log.e("找回密码按钮", "被点击");
                new GoByBack(this, FoundPassWordActivity.class).to();
                break;
            case R.id.Login:
                // Reads the name of the last successful login written by loginSuccess; an empty
                // string means no earlier login is stored.
                SharedPreferences preferences = getSharedPreferences("keys", MODE_PRIVATE);
                String user_name = preferences.getString("user_name", "");
                if (user_name != null && user_name.length() > 0) {
                    // The match is exact and case-sensitive with no trimming, so a stored "a" and
                    // a typed "a " also count as a different user.
                    if (!user_name.equals(mUserName.getText().toString())) {
                        Log.e("删除用户推送信息", "删除用户推送信息");
                        $p.delMessage();//推送接口调用
                    }else{
                        Log.e("同一用户登录", "同一用户登录");
                    }
                } else {
                    Log.e("首次用户登录", "首次用户登录");
                }
                // Login is requested on every branch, with untrimmed field texts.
                $p.loginIng(mUserName.getText().toString(), mPassword.getText().toString());
                break;
        }
    }

    /**
     * @method be called when login success
     */
    @Override
    public void loginSuccess() {
        SnackbarUtil.show(mRegister, "登录成功");
        delayed(1, 2000);

        // Stores name and password under "user_name" and "password" so the next Login click can
        // compare against them; commit writes synchronously.
        SharedPreferences sharedPre = this.getSharedPreferences("keys", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("user_name", mUserName.getText().toString());
        editor.putString("password", mPassword.getText().toString());
        editor.commit();
    }

    /**
     * @method be called when login fail
     */
    @Override
    public void loginFail(String message) {
        // The presenter's failure text is shown, anchored to the register button.
        SnackbarUtil.show(mRegister, message);
    }
}
