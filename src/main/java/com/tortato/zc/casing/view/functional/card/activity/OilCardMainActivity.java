/*
 * Shows the signed-in user's fuel card screen: one of two panels is shown depending on whether the
 * cached session user has a user code, and the second panel carries the cached balance and amount.
 * Each resume asks the presenter for the balance. showBalance copies balance and amount from a
 * successful result into the session user, saves it and redraws through initValue. The plus image
 * opens card registration with request code 100, and the toolbar menu item opens recharge only
 * after Get_usercoding passes.
 */
package com.tortato.zc.casing.view.functional.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.model.Action;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.app.util.ToastUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.presenter.functional.card.IOilCardMainPresenter;
import com.tortato.zc.casing.presenter.functional.card.impl.OilCardMainPresenter;
import com.tortato.zc.casing.view.functional.card.iv.IOilCardMainView;

/**
 * 我的油卡Activity
 */
public class OilCardMainActivity extends BaseToolBarForPresenterActivity<IOilCardMainPresenter> implements IOilCardMainView, View.OnClickListener, Toolbar.OnMenuItemClickListener {
    private FrameLayout view1;
    private LinearLayout view2;
    private ImageView mPlus;
    private TextView mBalance;
    private TextView mAmount;
    /**
     * Set in initValue; Get_usercoding dereferences it, so initValue has to run before the menu
     * item is tapped.
     */
    private SessionUserVo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new OilCardMainPresenter(this, this));
        setContentView(R.layout.activity_card_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is requested each time the screen returns to the front, for example after
        // coming back from RechargeActivity.
        $p.getBalance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from card registration (request code 100, set in onClick) reloads the
        // panels; any other result leaves the screen as it was.
        if (Activity.RESULT_OK == resultCode && requestCode == 100) {
            initValue();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Adds the recharge item with id 1; onMenuItemClick never checks the id, so every toolbar
        // item leads to the same check.
        addMenu(1, 1, 1, "充值", MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return result;
    }

    @Override
    protected void initView() {
        setTitle("我的油卡");
        view1 = $(R.id.view1);
        view2 = $(R.id.view2);
        mPlus = $(R.id.Plus);
        mBalance = $(R.id.Balance);
        mAmount = $(R.id.Amount);
    }


    @Override
    protected void initValue() {
        user = MyApplication.getInstance().getUserInfo();
        // An empty user code means no card is linked: view1 is shown and view2 hidden. Otherwise
        // the panels swap, and the cached balance and amount are filled in.
        if (StringUtil.isEmpty(user.getUserCode())) {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
        } else {
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            mBalance.setText(user.getBalance());
            mAmount.setText(user.getAmount());
        }

    }

    @Override
    protected void initListener() {
        mPlus.setOnClickListener(this);
        setOnMenuItemClickListener(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    /**
     * Returns true only when the user has a card number and a user code other than "A" or empty;
     * each failing case shows its own toast and returns false. For example, a set card number with
     * code "A" gives the open-card toast and false.
     */
    public boolean Get_usercoding() {
        boolean result = false;
        if (StringUtil.isEmpty(user.getCardNumber())) {
            ToastUtil.show(OilCardMainActivity.this, "您没有注册VIP卡,无法使用恒远付款方式");
        } else {
            if (user.getUserCode().equals("A") || user.getUserCode().equals("")) {
                ToastUtil.show(OilCardMainActivity.this, "请到恒远加油站开卡!");
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Plus:
                new GoByBack(this, RegisterCardActivity.class).setRequestCode(100).to();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(Get_usercoding())
            new GoByBack(this, RechargeActivity.class).to();
        // Returns false whether or not recharge was opened.
        return false;
    }

    @Override
    public void showBalance(Action action) {
        if (action.isSuccess()) {
            // The shared session user is updated rather than the field, so the new values are
            // saved; initValue then reads them back into the field and the views.
            SessionUserVo user = MyApplication.getInstance().getUserInfo();

            SessionUserVo sessionUserVo = action.getData();
            user.setBalance(sessionUserVo.getBalance());
            user.setAmount(sessionUserVo.getAmount());
            user.save();
            initValue();
        } else {
            // On failure the previously cached balance and amount stay on screen.
            SnackbarUtil.show(mBalance, "获取最新余额优惠券信息失败失败");
        }
    }
}
