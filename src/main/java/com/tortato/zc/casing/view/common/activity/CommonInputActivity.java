/*
 * One screen edits a single profile value, chosen by an inputType code: onCreate reads the code,
 * initView shows either the text field or the two sex buttons, initValue sets title, hint and
 * keyboard, and the save menu item validates the input and returns it as the value extra. A text
 * watcher ties the clear button to the field, and switchSex keeps the two sex buttons in a
 * selected state that the save handler reads. A code outside the listed constants gets no title or
 * hint but still uses the text field.
 */
package com.tortato.zc.casing.view.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.util.ValidationUtil;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;

/**
 * 通用输入页面
 */

public class CommonInputActivity extends BaseToolBarActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Codes callers pass as inputType; each one picks the title, hint, keyboard and save checks
     * below.
     */
    public static final int INPUT_TRUE_NAME = 0;  //输入姓名

    public static final int INPUT_SEX = 1;  //选择性别

    public static final int INPUT_PHONE = 2;  //输入联系电话

    public static final int INPUT_EMAIL = 3;  //请输入邮箱

    public static final int INPUT_NUMBER = 4;  //输入身份证号码

    public static final int INPUT_CAR_NUMBER = 5;  //输入车牌号

    public static final int INPUT_CARD_NUMBER = 6; //输入卡号

    public static final int INPUT_USER_PASSWORD = 7; //输入密码

    public static final int INPUT_USER_PASSWORD_SECOND = 8; //修改密码

    public static final int INPUT_USER_PAY_PASSWORD = 9; //设置支付密码

    public static final int INPUT_USER_PASSWORD_THIRD = 10; //修改密码

    public static final int INPUT_USER_PASSWORD_FOURTH = 11; //修改支付密码

    public static final int INPUT_ADDRESS = 12; //输入详细地址

    /**
     * Set once in onCreate; every other method branches on it.
     */
    private int mInputType;
    private TextView mPromptText;
    private EditText mText;
    private ImageView mClose;
    private Button man;
    private Button woman;
    private RelativeLayout view1;
    private LinearLayout view2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The code comes from the inherited bundle; a missing key gives 0, which is
        // INPUT_TRUE_NAME.
        mInputType = bundle.getInt("inputType");
        setContentView(R.layout.activity_common_input);
    }

    @Override
    protected void initView() {
        mPromptText = $(R.id.PromptText);
        mText = $(R.id.Text);
        mClose = $(R.id.Close);
        man = $(R.id.Man);
        woman = $(R.id.Woman);
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);

        // Sex hides the text-entry block view1; every other code hides the button block view2.
        if(mInputType == INPUT_SEX){
            view1.setVisibility(View.GONE);
        }else {
            view2.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initValue() {

        // Codes that set no input type keep the layout's default keyboard.
        switch (mInputType) {
            case INPUT_TRUE_NAME:
                setTitle("输入姓名");
                mText.setHint("输入姓名");
                break;
            case INPUT_SEX:
                setTitle("选择性别");
                break;
            case INPUT_PHONE:
                setTitle("输入联系电话");
                mText.setHint("输入联系电话");
                mText.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case INPUT_EMAIL:
                setTitle("输入邮箱");
                mText.setHint("输入邮箱");
                mText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case INPUT_NUMBER:
                setTitle("输入身份证号");
                mText.setHint("输入身份证号");
                mText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case INPUT_CAR_NUMBER:
                setTitle("输入车牌号");
                mText.setHint("输入车牌号");
                break;
            case INPUT_CARD_NUMBER:
                setTitle("输入卡号");
                mText.setHint("输入卡号");
                break;
            case INPUT_ADDRESS:
                setTitle("输入详细地址");
                mText.setHint("输入详细地址");
                break;
            case INPUT_USER_PASSWORD:
                setTitle("输入原密码");
                mText.setHint("输入原密码");
                mText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case INPUT_USER_PASSWORD_SECOND:
                setTitle("输入登录密码");
                mText.setHint("输入登录密码");
                mText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case INPUT_USER_PASSWORD_THIRD:
                setTitle("输入登录密码");
                mText.setHint("输入登录密码");
                mText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case INPUT_USER_PAY_PASSWORD:
                setTitle("设置支付密码");
                mText.setHint("请输入6位纯数字的支付密码");
                // Both pay-password codes cap the length at 6 and use a numeric password keyboard;
                // the save check then rejects anything shorter.
                mText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                mText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case INPUT_USER_PASSWORD_FOURTH:
                setTitle("修改支付密码");
                mText.setHint("请输入6位纯数字的支付密码");
                mText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                mText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }

    @Override
    protected void initListener() {

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button again.
                mText.setText("");
            }
        });

        setOnMenuItemClickListener(this);

        mText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                if (mText.getText().toString().length() > 0) {
                    mClose.setVisibility(View.VISIBLE);
                } else {
                    mClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Adds a single save action, shown in the toolbar when there is room; its clicks reach
        // onMenuItemClick.
        addMenu(1, Menu.FIRST, Menu.FIRST, "保存", MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return result;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Empty text is rejected with a message built from the hint: for INPUT_PHONE, the hint
        // 输入联系电话 minus 输入 gives 联系电话不能为空. For sex, one of the two buttons must be selected.
        if (mInputType!=INPUT_SEX){
            if (mText.getText().toString().length() == 0) {
                SnackbarUtil.show(mText, mText.getHint().toString().replace("输入", "") + "不能为空");
                return false;
            }
        }else {
            if (!man.isSelected()&&!woman.isSelected()){
                SnackbarUtil.show(view2,"请选择性别");
                return false;
            }
        }


        // Type-specific checks run only after the emptiness check has passed.
        switch (mInputType) {
            case INPUT_PHONE:
                if(!ValidationUtil.isMobile(mText.getText().toString())){
                    SnackbarUtil.show(mText, mText.getHint().toString().replace("输入", "") + "格式有误");
                    return false;
                }
                break;
            case INPUT_EMAIL:
                if(!ValidationUtil.isEmail(mText.getText().toString())){
                    SnackbarUtil.show(mText, mText.getHint().toString().replace("输入", "") + "格式有误");
                    return false;
                }
                break;
            case INPUT_NUMBER:
                SessionUserVo userVo = MyApplication.getInstance().getUserInfo();
                // Any non-empty string returned by isIDCard counts as an invalid number.
                if (!ValidationUtil.isIDCard(mText.getText().toString()).equals("")) {
                    SnackbarUtil.show(mText, mText.getHint().toString().replace("输入", "") + "格式有误");
                    return false;
                }
                // Once the user's profile holds an ID number, only that same number is accepted,
                // so it can't be changed here.
                if (!userVo.getNumber().equals("") && !mText.getText().toString().equals(userVo.getNumber())) {
                    SnackbarUtil.show(mText, "不能重复更改身份证号");
                    return false;
                }
                break;
            case INPUT_USER_PAY_PASSWORD:
                // The length filter stops input past 6 characters, so this catches shorter
                // entries; for example, 12345 is rejected.
                if (mText.getText().length() != 6) {
                    SnackbarUtil.show(mText, "支付密码必须为6位纯数字！");
                    return false;
                }
                break;
            case INPUT_USER_PASSWORD_FOURTH:
                if (mText.getText().length() != 6) {
                    SnackbarUtil.show(mText, "支付密码必须为6位纯数字！");
                    return false;
                }
                break;
        }

        Intent intent = new Intent();
        // The result is the raw text, or for sex "1" when man is selected and "2" otherwise.
        if (mInputType!= INPUT_SEX){
            intent.putExtra("value", mText.getText().toString());
        }else {
            intent.putExtra("value", man.isSelected()? "1" : "2");
        }
        result(intent);

        // Returns false after the result has been handed to the base class's result().
        return false;
    }


    /**
     * Tag "1" selects the man button and any other tag selects woman; only one stays selected,
     * which the save handler relies on.
     */
    public void switchSex(View view){
        String tag = view.getTag().toString();
        if(tag.equals("1")){
            man.setSelected(true);
            woman.setSelected(false);
        }else
        {
            woman.setSelected(true);
            man.setSelected(false);
        }
    }

}
