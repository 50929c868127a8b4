package com.tortato.zc.casing.view.common.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarActivity;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.service.nav.NavFactory;

/**
 * The turn-by-turn screen NavFactory opens. The guidance belongs to the navigation engine, so this
 * screen only names the start of the route it was given.
 */
public class BNDemoGuideActivity extends BaseToolBarActivity {

    private TextView mRouteStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bn_guide);
    }

    @Override
    protected void initView() {
        setTitle("导航");
        mRouteStart = $(R.id.RouteStart);
    }

    @Override
    protected void initValue() {
        BNRoutePlanNode node = (BNRoutePlanNode) bundle.getSerializable(NavFactory.ROUTE_PLAN_NODE);
        mRouteStart.setText("起点：" + node.getName());
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void go() {
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
