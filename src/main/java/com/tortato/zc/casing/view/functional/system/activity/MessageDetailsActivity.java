/*
 * Shows one notice. onCreate builds the presenter before the layout is set. initView takes the
 * title from the MessageVo parcel under "Message". getValue(1) hands that same parcel to the
 * presenter when it asks. The presenter answers through showDetails, which renders the text as
 * HTML, or through loadFail, which shows the error as plain text.
 */
package com.tortato.zc.casing.view.functional.system.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.MessageVo;
import com.tortato.zc.casing.presenter.functional.system.IMessageDetailsPresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.MessageDetailsPresenter;
import com.tortato.zc.casing.view.functional.system.iv.IMessageDetailsView;

/**
 * Shows the content of the notice passed under "Message"; the presenter loads it in go().
 */
public class MessageDetailsActivity extends BaseToolBarForPresenterActivity<IMessageDetailsPresenter>
        implements IMessageDetailsView {

    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new MessageDetailsPresenter(this, this));
        setContentView(R.layout.activity_message_details);
    }

    @Override
    protected void initView() {
        // Callers must pass the "Message" parcel, because a null here would throw on getTitle.
        MessageVo message = bundle.getParcelable("Message");
        setTitle(message.getTitle());
        mContent = $(R.id.Content);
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
    public <T> T getValue(int what) {
        // Key 1 is the only key answered. Any other key gives null, so the presenter has to ask
        // for 1.
        switch (what) {
            case 1:
                return (T) bundle.getParcelable("Message");
            default:
                return null;
        }
    }

    @Override
    public void showDetails(String result) {
        // A null result is shown as empty text instead of being passed to Html.fromHtml.
        mContent.setText(Html.fromHtml(result == null ? "" : result));
    }

    @Override
    public void loadFail(String error) {
        // The error is set as plain text, so any markup in it is shown as written.
        mContent.setText(error);
    }
}
