/*
 * Registration screen where the phone number doubles as the user name. Tapping the get-code label
 * checks the number, disables the label, posts the number to the SMS endpoint on an AsyncTask and
 * starts a thread that counts down from 60, messaging the handler each second. The handler shows
 * the remaining seconds and, after the loop, restores the label; a failed send sets countdown to 0
 * so the loop ends early. Registration is sent only when a code is entered and the current number
 * equals codephonestr, the number last sent for a code. The agreement checkbox shows or hides the
 * register button as it changes.
 */
package com.tortato.zc.casing.view.functional.user.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.util.ValidationUtil;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.presenter.functional.user.IRegisterPresenter;
import com.tortato.zc.casing.presenter.functional.user.impl.RegisterPresenter;
import com.tortato.zc.casing.service.tools.Tools;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.user.iv.IRegisterView;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseToolBarForPresenterActivity<IRegisterPresenter> implements IRegisterView, View.OnClickListener {

    private EditText mUserName;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private ButtonRectangle mRegister;
    private TextView mAgreement;
    private CheckBox mCheckBox;
    //获取短信接口需要的字段
    private String codephonestr;

    /**
     * Code entry field and the tappable get-code label, which also displays the countdown.
     */
    private EditText et_reg_yzm;
    private TextView tv_reg_yzm;

    /**
     * Seconds left on the resend timer: the countdown thread decrements it, onPostExecute sets it
     * to 0 to stop the loop, and the handler reads it for display and resets it to 60.
     */
    private int countdown;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it, here
     * the main thread while the activity is constructed, so these view updates run on the UI
     * thread; what -1 is a tick, what -2 ends the countdown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("Message msg =", "" + msg);
            if (msg.what == -1) {
                tv_reg_yzm.setText(countdown + " s");
            } else if (msg.what == -2) {
                tv_reg_yzm.setText("重新发送");
                tv_reg_yzm.setClickable(true);
                // The thread sets 60 itself on each start, so this reset only matters for the
                // value shown between runs.
                countdown = 60;
            }
        }
    };

    /*****************************
     * Activity cycle
     ***********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new RegisterPresenter(this, this));
        setCustomContentView(R.layout.activity_register);
        initHandler();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*****************************
     * initial data
     ***********************************/
    @Override
    protected void initView() {
        setTitle(getString(R.string.register_account));
        mUserName = $(R.id.UserName);
        mPassword = $(R.id.Password);

        et_reg_yzm = $(R.id.et_reg_yzm);
        tv_reg_yzm = $(R.id.get_reg_yzm);

        mConfirmPassword = $(R.id.ConfirmPassword);
        mCheckBox = $(R.id.CheckBox);
        mAgreement = $(R.id.Agreement);
        mRegister = $(R.id.Register);

        // add the underline to textView
        MyViewHelper.setTextViewUnderline(mAgreement);
        // The get-code listener is attached here rather than in initListener; onClick dispatches
        // it by view id.
        tv_reg_yzm.setOnClickListener(this);

    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initListener() {
        mRegister.setOnClickListener(this);
        // GONE removes the register button from the layout while the agreement is unchecked.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    mRegister.setVisibility(View.VISIBLE);
                } else {
                    mRegister.setVisibility(View.GONE);
                }
            }
        });
        // Opens the agreement page in WebViewActivity, passing its title and address in the
        // bundle.
        mAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Title", "用户注册协议");
                bundle.putString("Url", "http://agreement.example/Vipcard/Index");
                new GoByBack(RegisterActivity.this, WebViewActivity.class).setBundle(bundle).to();
            }
        });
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
                case R.id.get_reg_yzm:
                    // Both checks use the trimmed number; the empty check comes first so an empty
                    // field gets its own message.
                    if (TextUtils.isEmpty(mUserName.getText().toString().trim())) {
                        SnackbarUtil.show(et_reg_yzm, "手机号码不能为空！");
                    } else if (!ValidationUtil.isMobile(mUserName.getText().toString().trim())) {
                        SnackbarUtil.show(et_reg_yzm, "手机号码格式有误！");
                    }else {
                        // Disabling clicks keeps a second tap from starting another request and
                        // countdown until the handler's -2 message re-enables the label.
                        tv_reg_yzm.setClickable(false);
                        // The argument is ignored; HttpGetSMScode reads the number from the
                        // user-name field.
                        new Get_SMSTask().execute("");
                        // 60 秒倒计时，每秒通知 handler 刷新按钮文字
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // From 60 the loop sends -1, sleeps a second and decrements, so 60
                                // ticks (60 down to 1) go out before -2. If onPostExecute sets 0
                                // during the sleep, the decrement gives -1 and the loop test ends
                                // it; the inner check catches a 0 set just after the loop test.
                                countdown = 60;
                                while (countdown > 0) {
                                    handler.sendEmptyMessage(-1);
                                    if (countdown <= 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        // An interrupt only cuts that second short; the count
                                        // still decreases.
                                        e.printStackTrace();
                                    }
                                    countdown--;
                                }
                                // Sent once after the loop, whether it ran out or was stopped
                                // early.
                                handler.sendEmptyMessage(-2);
                            }
                        }).start();
                    }
                    break;
                case R.id.Register:

                    // codephonestr stays null until a code request has run, and equals(null) is
                    // false, so registering without requesting a code shows the mismatch message.
                    if (TextUtils.isEmpty(et_reg_yzm.getText().toString().trim())) {
                        SnackbarUtil.show(et_reg_yzm, "短信验证码不能为空");
                    } else if (!mUserName.getText().toString().trim().equals(codephonestr)) {
                        SnackbarUtil.show(et_reg_yzm,"手机号码与获取短信手机号不一致！");
                    } else {
                        // Password and confirmation are passed untrimmed; this class does not
                        // compare them.
                        $p.registerIng(mUserName.getText().toString(), mPassword.getText().toString(), mConfirmPassword.getText().toString(),
                                et_reg_yzm.getText().toString().trim());
                    }
                    break;

            }
    }

    @Override
    public void handleMessage(Message msg) {
        // Finishes on any message without checking msg.what.
        finish();
    }

    /**
     * @method be called when register success
     */
    @Override
    public void registerSuccess() {
        SnackbarUtil.show(mRegister, "注册成功");
        // Same delayed(1, 2000) call as on login success.
        delayed(1,2000);
    }

    /**
     * @method be called when register fail
     */
    @Override
    public void registerFail(String message) {
        SnackbarUtil.show(mRegister, message);
    }



    /**
     * 短信接口请求
     *
     * @return
     */
    private String HttpGetSMScode() {
        // codephonestr is recorded before the request, so the Register check uses this number even
        // if the request fails. An IOException is printed and the empty string is returned; only
        // the reply's length is logged.
        String reString = "";
        codephonestr = mUserName.getText().toString().trim();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("User_Phone", "" + mUserName.getText().toString().trim());

        Tools tools = new Tools();
        try {
            reString = tools
                    .doPostTokenData2(
                            "http://app.example/API/index.php/Api/Send_Phone_Code_Reg",
                            map);
            Log.e("获取验证码接口返回值", "" + reString.length());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return reString;
    }

    /**
     * 异步请求发送短信
     */
    private class Get_SMSTask extends AsyncTask<String, Integer, Object> {

        @Override
        protected String doInBackground(String... params) {
            // doInBackground runs off the UI thread; its result is handed to onPostExecute on the
            // UI thread.
            return HttpGetSMScode();

        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // An empty reply after an IOException fails JSON parsing and lands in the catch block.
            String reString = result.toString();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(reString);
                // Status 1 means the code was sent; any other value shows the server's Result text
                // and stops the countdown so the label becomes tappable again. A missing Status
                // also throws JSONException.
                int state = jsonObject.getInt("Status");
                if (state == 1) {

                    SnackbarUtil.show(et_reg_yzm, "短信验证码已发送!");

                } else {
                    String resmsg = jsonObject.getString("Result");
                    SnackbarUtil.show(et_reg_yzm, "" + resmsg);
                    // 结束正在走的倒计时，由它发出 -2 恢复按钮
                    countdown = 0;

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("接口异常输出-----", "" + e);
                SnackbarUtil.show(et_reg_yzm, "数据异常，请联系客服!");
                // Parse failures stop the countdown too, which restores the label.
                countdown = 0;
            }

        }

    }

}
