/*
 * Binds a VIP card to the logged-in user using an ID number and an SMS code. The verify button
 * checks the ID and asks the presenter for a code. On success it starts a 60-second resend
 * countdown, saves the ID as the user's number and keeps the returned data in verifyNumber. An
 * observer on the SMS provider fills the code field from unread messages sent by one number. The
 * bind button is shown only while the agreement box is ticked; a successful bind saves the card
 * number and user code and returns a result.
 */
package com.tortato.zc.casing.view.functional.card.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.util.ValidationUtil;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.card.IBindCardPresenter;
import com.tortato.zc.casing.presenter.functional.card.impl.BindCardPresenter;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.card.iv.IBindCardView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定会员卡
 */
public class BindCardActivity extends BaseToolBarForPresenterActivity<IBindCardPresenter>
        implements IBindCardView,CompoundButton.OnCheckedChangeListener{

    //Value
    private SessionUserVo user;

    /**
     * Shown only while checkBox is ticked; see onCheckedChanged.
     */
    private ButtonRectangle mBind;
    private TextView agreement;
    private CheckBox checkBox;
    private EditText editID;
    private EditText editVerifyNumber;
    private Button verifyButton;
    /**
     * Resend countdown, created in initView and cancelled in onDestroy.
     */
    private TimeCount time;
    /**
     * ID captured when a code is requested; bindCard sends this value, not whatever editID holds
     * at bind time.
     */
    private String idNumber;
    /**
     * Data from a successful code request; until it is set, a bind tap only shows a snackbar.
     */
    private String verifyNumber;

    /**
     * SMS observer, registered in onCreate and unregistered in onDestroy.
     */
    SmsContent content;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(content);
        // Stops pending ticks so they no longer change the button after the activity is destroyed.
        time.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new BindCardPresenter(this,this));
        setContentView(R.layout.activity_bind_card);

        // The Handler is created on the main thread, so onChange is delivered there and may set
        // editVerifyNumber directly.
        content = new SmsContent(new Handler());
       //注册短信变化监听
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
    }

    @Override
    protected void initView() {

        setTitle("绑定VIP卡");
        mBind = $(R.id.Bind);
        agreement = $(R.id.Agreement);
        checkBox = $(R.id.CheckBox);
        editID = $(R.id.EditIDCard);
        editVerifyNumber = $(R.id.EditVerifyNumber);
        verifyButton = $(R.id.ButtonVerify);
        // 60000 ms in total, ticking every 1000 ms.
        time = new TimeCount(60000, 1000);
    }

    @Override
    protected void initValue() {
        // Re-read after each save, so this field tracks the user stored by the application.
        user = MyApplication.getInstance().getUserInfo();
    }

    @Override
    protected void initListener() {
       verifyButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               idNumber=editID.getText().toString();
               // An empty string from isIDCard counts as valid; any other result shows the error
               // and sends no request.
               if(ValidationUtil.isIDCard(idNumber).equals("")) {
                   $p.getVerifyCode(idNumber);
               }else{
                   SnackbarUtil.show(editID,"身份证号有误，请检查！");
               }
           }
       });

        mBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // 验证码由服务器核对，这里只看是否已发送过
                if(verifyNumber != null){
                    if(editVerifyNumber.getText().toString()==null){
                        SnackbarUtil.show(editID,"验证码不能为空");
                    }else {
                        //绑卡
                        $p.bindCard(idNumber, editVerifyNumber.getText().toString());
                    }
                }else {
                    // Reached while no code request has succeeded yet.
                    SnackbarUtil.show(editID, "验证码有误");
                }
            }
        });
        // The activity itself handles ticks, showing or hiding the bind button.
        checkBox.setOnCheckedChangeListener(this);

        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Bundle bundle=new Bundle();
               bundle.putString("Title","绑定VIP卡");
                bundle.putString("Url", "http://shop.example/Users/Index");
                // Opens the agreement page in WebViewActivity, passing its title and address under
                // the keys Title and Url.
                new GoByBack(BindCardActivity.this,WebViewActivity.class).setBundle(bundle).finish().to();
            }
        });
    }


    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    @Override
    public void saveResult(Action action) {
        if (action.isSuccess()) {
            // modifyType is parsed from the attribute's string form. Only type 4 changes a field,
            // the user's number; any other type saves the user unchanged.
            int modifyType = Integer.parseInt(action.getAttribute("modifyType").toString());
            String modifyValue = (String) action.getAttribute("modifyValue");
            switch (modifyType) {
                case 4:
                    user.setNumber(modifyValue);
                    break;
            }
            // Saving and then calling initValue reloads user from the application, so later edits
            // start from the stored copy.
            user.save();
            initValue();
            SnackbarUtil.show(editID, "设置成功");
        } else {
            SnackbarUtil.show(editID, "保存失败");
        }
    }

    @Override
    public void bindCardResult(Action action) {
        if (action.isSuccess()){
            user =MyApplication.getInstance().getUserInfo();
            user.setCardNumber(action.getAttribute("cardNumber").toString());
            user.setUserCode(action.getAttribute("userCode").toString());
            user.save();
            // The result is sent only when the success snackbar is dismissed, so the message is
            // shown before the caller sees the result.
            SnackbarUtil.show(editID, "绑定成功", new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    Intent intent = new Intent();
                    result(intent);
                    super.onDismissed(snackbar, event);
                }
            });
        } else {
            SnackbarUtil.show(editID, action.message);
        }
    }

    @Override
    public void verifyResult(Action action) {
        if (action.status==Action.SUCCESS){
            //显示时间
            time.start();
            // The ID typed at request time becomes the user's number before the code arrives by
            // SMS.
            user.setNumber(editID.getText().toString());
            user.save();
            initValue();
            // Any non-null value here satisfies the check made when bind is tapped.
            verifyNumber=action.getData();
        }else {
            SnackbarUtil.show(editID, action.message);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
       // Unticking hides the bind button instead of disabling it, so the agreement must be
       // accepted before submitting.
       if (isChecked){
           mBind.setVisibility(View.VISIBLE);
       }else {
           mBind.setVisibility(View.GONE);
       }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
// 参数依次为总时长,每一次onTick的时间间隔
        }
        @Override
        public void onTick(long millisUntilFinished) {
            //设置背景和字体
            verifyButton.setBackgroundColor(Color.parseColor("#9e9e9e"));
            // Not clickable during the countdown, so no new code can be requested; onFinish makes
            // it clickable again.
            verifyButton.setClickable(false);
            // Whole seconds by integer division: 15400 ms left gives 15400 / 1000 = 15, shown as
            // "(15)".
            verifyButton.setText("("+millisUntilFinished /1000+") 秒后可重新发送");
        }
        @Override
        public void onFinish() {
            verifyButton.setText("重新获取验证码");
            verifyButton.setClickable(true);
            verifyButton.setBackgroundColor(Color.parseColor("#1f8d3f"));
        }
    }

    /**
     * 监听短息变化
     */
     class SmsContent extends ContentObserver {

        /**
         * Result of the latest query, kept between changes.
         */
        private Cursor cursor = null;
        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            //读取收件箱中指定号码的短信
            cursor = managedQuery(
                    Uri.parse("content://sms/inbox"),
                    new String[]{"_id", "address", "read", "body"},
                    " address=? and read=?",
                    new String[]{"10690000000000", "0"},
                    "_id desc");
            // Goes on only if the sender has at least one unread message. Rows are sorted by _id
            // descending, so the first moveToNext lands on the newest one.
            if (cursor != null && cursor.getCount() > 0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                Log.e("获取短信内容--", "smsBody received");
                // 这里我是要获取自己短信服务号码中的验证码~
                editVerifyNumber.setText(getDynamicPassword(smsBody));
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cursor.close();
            }
        }
    }

    //获取短信中包含的4位数字
    public static String getDynamicPassword(String str){
        // The lookbehind and lookahead reject digits next to the match. In "code 123456, pin 4821"
        // the six-digit run is skipped and 4821 is returned; with no match the result is an empty
        // string.
        Pattern   pattern   =   Pattern.compile("(?<![0-9])([0-9]{4})(?![0-9])");
        Matcher matcher=pattern.matcher(str);
        return   matcher.find()  ?  matcher.group(0) : "";
    }

}
