/*
 * Shows the app's about screen: the installed version name and three tappable rows. One row opens
 * the guide dialog, and the other two open WebViewActivity with a page title and address. The base
 * activity drives initView, initValue and initListener, so the row fields are looked up before
 * listeners are attached to them.
 */
package com.tortato.zc.casing.view.functional.system.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.util.AppInfoUtil;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.main.dialog.GuideDialog;

public class AboutActivity extends BaseToolBarActivity implements View.OnClickListener {

    private LinearLayout function;
    private LinearLayout user;
    private LinearLayout vip;
    private TextView versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initView() {
        setTitle("关于我们");
        function = $(R.id.functionRela);
        user = $(R.id.userRela);
        vip = $(R.id.vipRela);
        versionName = $(R.id.versionName);
    }

    @Override
    protected void initValue() {
        // The version string comes from the installed package at runtime, so it follows the build
        // rather than anything in the layout.
        versionName.setText("版本 " + AppInfoUtil.getVersionName(this));
    }

    @Override
    protected void initListener() {
        function.setOnClickListener(this);
        user.setOnClickListener(this);
        vip.setOnClickListener(this);
    }

    @Override
    protected void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        // The choice is by view id, and each row id is registered in initListener; an unknown id
        // falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.functionRela:
                new GuideDialog().show(this);
                break;
            case R.id.userRela:
                // The "Title" and "Url" keys are the extras handed to WebViewActivity through
                // GoByBack; the other agreement row below uses the same keys with different
                // values.
                Bundle bundle = new Bundle();
                bundle.putString("Title", "用户协议");
                bundle.putString("Url", "http://shop.example/Vipcard/Index");
                new GoByBack(this, WebViewActivity.class).setBundle(bundle).to();
                break;
            case R.id.vipRela:
                Bundle bundle1 = new Bundle();
                bundle1.putString("Title", "VIP卡注册协议");
                bundle1.putString("Url", "http://shop.example/Users/Index");
                new GoByBack(this, WebViewActivity.class).setBundle(bundle1).to();
                break;
            default:
                break;
        }
    }
}
