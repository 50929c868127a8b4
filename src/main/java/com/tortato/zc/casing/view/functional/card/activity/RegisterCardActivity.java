/*
 * Registers a VIP card from a form and attaches the phone's position. onCreate starts a Baidu
 * location client that asks for a fix every 1000 ms in bd09ll coordinates, and the listener keeps
 * the first non-null fix and stops the client. The register button is visible only while the
 * agreement checkbox is ticked. Submitting reads the fields, checks the optional plate, requires
 * name, ID and phone, validates ID and phone, and requires non-zero coordinates before calling the
 * presenter. registerResult copies the returned card number, user code and form values into the
 * session user, saves it, and finishes with a result once the success snackbar is dismissed.
 */
package com.tortato.zc.casing.view.functional.card.activity;

import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.MyViewHelper;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.bellevex.phj.android.util.ValidationUtil;
import com.gc.materialdesign.views.ButtonFlat;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.card.IRegisterCardPresenter;
import com.tortato.zc.casing.presenter.functional.card.impl.RegisterCardPresenter;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.card.iv.IRegisterCardView;

/**
 * 注册vip卡
 */
public class RegisterCardActivity extends BaseToolBarForPresenterActivity<IRegisterCardPresenter> implements
        IRegisterCardView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The session user from MyApplication. It prefills the phone field, supplies the stored ID
     * number that completeIdCard compares against, and is updated and saved after a successful
     * registration.
     */
    private SessionUserVo user;
    private ButtonRectangle mRegister;
    private ButtonFlat mBind;
    private EditText trueName, idCard, carNumber, telePhone, emailAddress;
    private CheckBox checkBox;
    private TextView agreement;
    /**
     * name, car and telephone start as empty strings, while id and email start as null. On the
     * submit path, onClick assigns both id and email before any check reads them.
     */
    private String name ="", id, car = "", telephone = "", email;
    /**
     * Each flag is set true only by its complete method. Both onClick and registerResult reset
     * them, so an earlier success never carries over to a later submission.
     */
    private Boolean IdCardisCorrect = false, TelephoneisCorrect = false, EmailisCorrect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new RegisterCardPresenter(this, this));
        setContentView(R.layout.activity_register_card);
        // 注册定位事件
        mLocClient = new LocationClient(this);
        // myListener is a field initializer, so it already exists when onCreate registers it.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开GPS
        option.setCoorType("bd09ll");// 设置坐标系
        // With a 1000 ms span, the client keeps asking for fixes until the listener or onDestroy
        // stops it.
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
        mLocClient.setLocOption(option);
        mLocClient.start();// 开启定位

    }
    @Override
    protected void initView() {
        setTitle("注册VIP卡");
        mRegister = $(R.id.Register);
        mBind = $(R.id.Bind);
        checkBox = $(R.id.CheckBox);
        agreement = $(R.id.Agreement);
        trueName = $(R.id.EditName);
        idCard = $(R.id.EditIdCard);
        carNumber = $(R.id.EditCarNumber);
        telePhone = $(R.id.EditTelephone);
        MyViewHelper.setTextViewUnderline(agreement);
    }

    @Override
    protected void initValue() {
        user = MyApplication.getInstance().getUserInfo();
        // Precondition: the session user and its phone value must be non-null, since toString is
        // called on the phone value directly.
        telePhone.setText(""+user.getTelPhone().toString());
    }
    @Override
    protected void initListener() {
        mRegister.setOnClickListener(this);
        mBind.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        // Opens the agreement in WebViewActivity, passing the page title and address through the
        // "Title" and "Url" bundle keys.
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Title", "VIP卡注册协议");
                bundle.putString("Url", "http://vipcard.example/Users/Index");
                new GoByBack(RegisterCardActivity.this, WebViewActivity.class).setBundle(bundle).to();
            }
        });
    }
    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * 补全真实姓名*/
    private void completeTrueName() {
        if (!StringUtil.isEmpty(name)) {
        }
    }

    /**
     * 补全身份证号*/
    private void completeIdCard() {
        // An empty string from ValidationUtil.isIDCard means the ID is valid; any other result is
        // treated as a format error.
        if (!ValidationUtil.isIDCard(id).equals("")) {
            // The message is the field hint with "请输入" removed. For example, a hint of 请输入身份证号
            // gives 身份证号格式有误.
            SnackbarUtil.show(trueName, idCard.getHint().toString().replace("请输入", "") + "格式有误");
        } else {
            // The ID is accepted when none is stored yet or it equals the stored one; a different
            // ID is refused so a registered number cannot be replaced.
            if (user.getNumber().equals("")||id.equals(user.getNumber())){
                IdCardisCorrect=true;
            }else {
                SnackbarUtil.show(trueName, "不能重复更改身份证号");
            }


        }
    }

    /**
     * 补全车牌号*/
    private void completeCarNumber() {
        if (!StringUtil.isEmpty(car)) {
        }
    }

    /**
     * 补全电话号码*/
    private void completeTelephoneNumber() {
        // Only a value that passes isMobile sets TelephoneisCorrect; otherwise the hint-based
        // format message is shown.
        if (!ValidationUtil.isMobile(telephone)) {
            SnackbarUtil.show(trueName,telePhone.getHint().toString().replace("请输入", "") + "格式有误");
        } else {
            TelephoneisCorrect = true;
        }
    }

    /**
     * 补全邮箱*/
    private void completeEmail() {
        if (!ValidationUtil.isEmail(email)) {
            SnackbarUtil.show(trueName,emailAddress.getHint().toString().replace("请输入", "") + "格式有误");
        } else {
            EmailisCorrect = true;
        }
    }
    @Override
    public <T> T getValue(int what) {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the bind screen launched from the Bind button.
        if (resultCode == RESULT_OK&&requestCode==100) {
            result(getIntent());
        }
    }
    /**
     * 判断车牌号是否正确
     */
    public static boolean isCarnumberNO(String carnumber) {
        // This pattern matches exactly seven characters: a province character or letter, a letter,
        // four letters or digits, then one letter, digit or special suffix. For example, 京A12345
        // splits as 京, A, 1234, 5.
        String carnumRegex = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z_a-z]{1}[A-Z_a-z_0-9]{4}[A-Z_a-z_0-9挂学警港澳]{1}";
        // An empty or null plate is rejected before the regex runs.
        if (TextUtils.isEmpty(carnumber)) return false;
        else return carnumber.matches(carnumRegex);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Bind:
                new GoByBack(this, BindCardActivity.class).setBundle(bundle).setRequestCode(100).to();
                break;
            case R.id.Register:
                name = trueName.getText().toString().trim();
                id = idCard.getText().toString().trim();
                car = carNumber.getText().toString().trim();
                // The plate is optional. It is checked only when something was typed, and it is
                // passed through StringUtil.replaceBlank before the regex check.
                if(car.length()>0){
                    car=StringUtil.replaceBlank(car);
                    if (!isCarnumberNO(car)) {
                        SnackbarUtil.show(trueName, "车牌号位数有误，不能输入回车及空格！");
                        return;
                    }
                }
                telephone = telePhone.getText().toString().trim();
                email = "";
                // 每次提交都重新校验
                IdCardisCorrect = false;
                TelephoneisCorrect = false;
                // If any required field is empty, the validators do not run and both flags stay
                // false, so the registration call below cannot happen.
                if (id.equals("")||telephone.equals("")||name.equals("")) {
                    SnackbarUtil.show(trueName, "请补全信息");
                }else{
                    completeIdCard();
                    completeTelephoneNumber();
                }
                // 0.0 means no fix has arrived yet, because only the location listener changes
                // these fields from their 0.0 start. This check runs even after the
                // missing-information prompt.
                if(mCurrentLat==0.0||mCurrentLon==0.0){
                    SnackbarUtil.show(trueName, "经纬度有误，请在设置中开启定位功能！");
                }else {
                    if (IdCardisCorrect&&TelephoneisCorrect) {
                        // Coordinates are sent as strings, with longitude before latitude.
                        $p.registerCard(name, email, telephone, id, car, mCurrentLon + "", mCurrentLat + "");
                    }
                }
              break;
        }
    }

    @Override
    public void registerResult(Action action) {
        if (action.isSuccess()) {
            // A successful response must carry both cardNumber and userCode attributes, because
            // toString is called on each of them.
            user.setCardNumber(action.getAttribute("cardNumber").toString());
            user.setUserCode(action.getAttribute("userCode").toString());
            user.setTrueName(name);
            user.setNumber(id);
            user.setCarNumber(car);
            user.setTelPhone(telephone);
            user.setEmail(email);
            // Saving persists the updated session user, so later screens see the new card and
            // personal data.
            user.save();
            SnackbarUtil.show(trueName, "注册成功", new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    // The empty result intent is delivered only after the snackbar closes, so the
                    // success message stays visible first.
                    Intent intent = new Intent();
                    result(intent);
                    super.onDismissed(snackbar, event);
                }
            });
            IdCardisCorrect = false;
            EmailisCorrect = false;
            TelephoneisCorrect = false;
        } else {
            SnackbarUtil.show(trueName,action.message);
            IdCardisCorrect = false;
            EmailisCorrect = false;
            TelephoneisCorrect = false;
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored, and the client keeps polling until a non-null one arrives
            // or the screen is destroyed.
            if (location != null) {
                mCurrentLat = location.getLatitude();
                mCurrentLon = location.getLongitude();
                mCurrentAccracy = location.getRadius();
                // The direction stays at mCurrentDirection's initial 0.
                locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mCurrentDirection)
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // Stopping after the first non-null fix means the coordinates sent on submit come
                // from that single reading.
                mLocClient.stop();
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();

    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    private  float mCurrentAccracy;
    private MyLocationData locData;
    private SensorManager mSensorManager;
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here ends polling when no fix arrived before the screen closed.
        mLocClient.stop();
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The register button can be used only while the agreement is ticked; its starting
        // visibility comes from the layout.
        if(isChecked){
            mRegister.setVisibility(View.VISIBLE);
        }else{
            mRegister.setVisibility(View.GONE);
        }
    }

    /**
     * Message 0 runs the ID and phone checks again, and message 5 shows the missing-information
     * prompt.
     */
    private Handler handler =new Handler(){

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    completeIdCard();
                    completeTelephoneNumber();
                    break;
                case 5:
                    SnackbarUtil.show(trueName, "请补全信息");
                    break;

            }
        }
    };
}
