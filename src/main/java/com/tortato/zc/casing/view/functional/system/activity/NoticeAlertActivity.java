/*
 * Lets the user switch push notifications on or off and remembers the choice in shared preferences
 * under "shared.notice". The switch state is restored from that value when the screen opens. Each
 * toggle starts or stops the push service and stores 1 or 0.
 */
package com.tortato.zc.casing.view.functional.system.activity;

import android.os.Bundle;
import android.os.Message;

import com.baidu.android.pushservice.PushManager;
import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.gc.materialdesign.views.Switch;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.service.push.Utils;

public class NoticeAlertActivity extends BaseToolBarActivity implements Switch.OnCheckListener {

    private int controlSystem;
    private Switch system;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_alert);
    }

    @Override
    protected void initView() {
        setTitle("消息设置");
        system = $(R.id.switchViewSystem);
    }

    @Override
    protected void initValue() {
        // The default of 1 makes notifications count as enabled when no choice has been stored
        // yet.
        controlSystem = (Integer)SharedPerUtil.get(this, "shared.notice", 1);
        system.setChecked(controlSystem == 1);
    }

    @Override
    protected void initListener() {
        system.setOncheckListener(this);
    }

    @Override
    protected void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * The push service is started with the "api_key" metadata value and stopped on uncheck. The
     * stored value is written after either branch, so the switch reopens in the last state chosen.
     */
    @Override
    public void onCheck(Switch view, boolean check) {
        if (check) {
            PushManager.startWork(getApplicationContext(),
                    0,
                    Utils.getMetaValue(this, "api_key"));
        } else {
            PushManager.stopWork(this);
        }
        SharedPerUtil.put(this, "shared.notice", check ? 1 : 0);
    }
}
