/*
 * Shows a customer-service phone number and opens the phone dialer when it is tapped. The
 * presenter reports the number through getCustomerServiceSuccess, which writes it into the label
 * after a fixed prefix. The click handler reads the label text back and strips that prefix to
 * build the tel: URI, so the prefix used in both places must stay the same.
 */
package com.tortato.zc.casing.view.functional.system.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.model.Action;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.presenter.functional.system.ICustomerServicePresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.CustomerServicePresenter;
import com.tortato.zc.casing.view.functional.system.iv.ICustomerServiceView;

public class CustomerServiceActivity extends BaseToolBarForPresenterActivity<ICustomerServicePresenter>
        implements ICustomerServiceView, View.OnClickListener {


    private TextView tvPhoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new CustomerServicePresenter(this, this));
        setContentView(R.layout.activity_customer_service);
    }

    @Override
    protected void initView() {
        setTitle("联系客服");
        tvPhoneNumber = $(R.id.customerServicePhoneNumber);
    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initListener() {
        tvPhoneNumber.setOnClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    @Override
    public void getCustomerServiceSuccess(Action action) {
        // The number is taken from the Action's data through toString, so any data type is shown
        // as text.
        String phoneNumber = action.getData().toString();
        tvPhoneNumber.setText(Html.fromHtml("客服电话<font color=\"blue\">" + phoneNumber));
    }

    @Override
    public void getCustomerServiceFailed(String message) {
    }

    @Override
    public void onClick(View v) {
        // Html.fromHtml drops the tags, so getText yields prefix plus number; removing the prefix
        // leaves the number, as in "客服电话12345" becoming "tel:12345".
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + tvPhoneNumber.getText().toString().replace("客服电话", "")));
        startActivity(intent);
    }
}
