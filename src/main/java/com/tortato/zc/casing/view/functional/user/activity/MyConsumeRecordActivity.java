/*
 * Shows the user's consumption records as two fragment pages on a top-navigation base activity:
 * exchange records first, then fuel records, both added in initView. The remaining lifecycle hooks
 * are left empty.
 */
package com.tortato.zc.casing.view.functional.user.activity;

import android.os.Bundle;
import android.os.Message;

import com.bellevex.phj.android.app.activity.topnav.BaseSpecialTopNavActivity;
import com.tortato.zc.casing.view.functional.user.fragment.MyExchangeRecordFragment;
import com.tortato.zc.casing.view.functional.user.fragment.MyGasRecordFragment;

public class MyConsumeRecordActivity extends BaseSpecialTopNavActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
    }

    @Override
    protected void initView() {
        setTitle("我的消费记录");
        // Pages appear in the order they are added.
        addFragment("兑换记录", new MyExchangeRecordFragment());
        addFragment("加油记录", new MyGasRecordFragment());
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void go() {

    }
}
