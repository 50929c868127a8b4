/*
 * Shows one push message. onCreate builds the presenter before the layout is set. initView titles
 * the screen from the PushMessageVo parcel under "Message". The presenter pulls what it needs
 * through getValue: key 1 gives the parcel and key 2 gives the "type" extra. It answers through
 * showDetails, which renders HTML, or through loadFail, which shows plain text.
 */
package com.tortato.zc.casing.view.functional.system.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.model.vo.PushMessageVo;
import com.tortato.zc.casing.presenter.functional.system.IPushMessageDetailsPresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.PushMessageDetailsPresenter;
import com.tortato.zc.casing.view.functional.system.iv.IPushMessageDetailsView;

/**
 * Shows the content of the push message passed under "Message" (extra "type": 1 system, 2 mine); the presenter loads it in go().
 */
public class PushMessageDetailsActivity extends BaseToolBarForPresenterActivity<IPushMessageDetailsPresenter>
        implements IPushMessageDetailsView {

    private TextView mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new PushMessageDetailsPresenter(this, this));
        setContentView(R.layout.activity_message_details);
    }

    @Override
    protected void initView() {
        // Callers must pass the "Message" parcel, because a null here would throw on getTitle.
        PushMessageVo message = bundle.getParcelable("Message");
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
        switch (what) {
            case 1:
                return (T) bundle.getParcelable("Message");
            case 2:
                // getInt gives 0 when the "type" extra is absent, so the presenter then sees 0
                // rather than null.
                return (T) Integer.valueOf(bundle.getInt("type"));
            default:
                // Any key other than 1 or 2 gives null.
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
        mContent.setText(error);
    }
}
