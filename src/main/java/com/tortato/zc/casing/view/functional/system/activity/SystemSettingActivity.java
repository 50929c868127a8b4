/*
 * Builds the system settings screen: a vertical list of setting rows split by division rows, plus
 * a button that shows the total cache size. initView sets up the RecyclerView and the button,
 * initValue fills or refills the adapter and the cache label, and initListener attaches the
 * handlers. initValue must run before initListener, because initValue is where mAdapter is
 * created. A row click is routed by its position to another screen, a login check, a presenter
 * sync call or a version check, and the sync result is shown as a toast by loginSuccess or
 * loginFail.
 */
package com.tortato.zc.casing.view.functional.system.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bellevex.phj.android.app.activity.toolbar.BaseToolBarForPresenterActivity;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.util.SnackbarUtil;
import com.bellevex.phj.android.util.AppInfoUtil;
import com.bellevex.phj.android.util.DataCleanManager;
import com.bellevex.phj.android.widget.recyclerview.decoration.HorizontalDividerItemDecoration;
import com.bellevex.phj.android.widget.recyclerview.layoutManager.AdaptiveLinearLayoutManager;
import com.bellevex.phj.android.widget.recyclerview.viewHolder.BaseViewHolder;
import com.gc.materialdesign.views.ButtonRectangle;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.app.version.VersionHelper;
import com.tortato.zc.casing.presenter.functional.system.ISystemSettingPresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.SystemSettingPresenter;
import com.tortato.zc.casing.view.common.adapter.TextSettingItemAdapter;
import com.tortato.zc.casing.view.functional.system.iv.ISystemSettingView;
import com.tortato.zc.casing.view.functional.user.activity.AccountSecurityActivity;

public class SystemSettingActivity extends BaseToolBarForPresenterActivity<ISystemSettingPresenter> implements ISystemSettingView, BaseViewHolder.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private TextSettingItemAdapter mAdapter;
    private AdaptiveLinearLayoutManager mLayoutManager;
    private ButtonRectangle mClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is built here and passed to the base class before the layout is set.
        super.onCreate(savedInstanceState, new SystemSettingPresenter(this, this));
        setContentView(R.layout.activity_system_setting);
    }

    @Override
    protected void initView() {
        setTitle("系统设置");
        mRecyclerView = $(R.id.RecyclerView);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(false);
        // Draws a 1-unit divider in the line_border color between rows, and showFirstDivider adds
        // one above the first row as well.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(R.color.line_border)
                        .size(1).showFirstDivider().build());

        mLayoutManager = new AdaptiveLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // With nested scrolling off, the list sends no nested scroll events to a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        mClear = $(R.id.Clear);
    }

    @Override
    protected void initValue() {

        // initValue runs again after the cache is cleared. Clearing the existing adapter first
        // stops the rows from being added twice, and the adapter is created and attached only on
        // the first call.
        if (mAdapter != null) {
            mAdapter.clear();
        } else {
            mAdapter = new TextSettingItemAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
        }

        // The order of rows here sets the positions that onItemClick switches on. Each division
        // counts as a row, so 0 is the leading division, 1 to 3 are the first three items, 4 and 7
        // are divisions, 5 and 6 come next, and 8 and 9 are the last two items.
        mAdapter.addDivision();
        mAdapter.addItem("账户与安全", "");
        mAdapter.addItem("消息提醒设置", "");
        mAdapter.addItem("同步开卡", "", false);
        mAdapter.addDivision();
        mAdapter.addItem("帮助", "");
        mAdapter.addItem("反馈", "");
        mAdapter.addDivision();
        mAdapter.addItem("关于我们", "");
        // The update row's subtitle shows the current version name.
        mAdapter.addItem("检查更新", "当前版本:" + AppInfoUtil.getVersionName(getApplicationContext()));

        mAdapter.refresh();

        // If the cache size cannot be read, the exception is only printed and the button keeps the
        // text it already had.
        try {
            mClear.setText("清空缓存" + DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initListener() {
        // mAdapter must already exist at this point, since initValue is where it is created.
        mAdapter.setOnItemClickListener(this);

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the cache is cleared, initValue rebuilds the rows and recomputes the size
                // on the button, and then a snackbar confirms it.
                DataCleanManager.clearAllCache(SystemSettingActivity.this);
                initValue();
                SnackbarUtil.show(mRecyclerView, "清理完毕");
            }
        });

    }


    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public <T> T getValue(int what) {
        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions include the division rows, so 0, 4 and 7 have no case and clicking them does
        // nothing. Adding or removing a row in initValue shifts every later case.
        switch (position) {
            case 1:
                // The account and security screen opens only for a logged-in user; anyone else
                // gets the login prompt instead.
                if (MyApplication.getInstance().verifyLogin()) {
                    new GoByBack(this, AccountSecurityActivity.class).to();
                } else {
                    MyApplication.getInstance().showLogin();
                }

                break;

            case 2:
                new GoByBack(this, NoticeAlertActivity.class).to();
                break;

            case 3:
                // The stored user name and password are read from the private "keys" preferences,
                // with empty strings when they are missing, and passed to the presenter's
                // loginIng.
                SharedPreferences sharedPre = getSharedPreferences("keys", Context.MODE_PRIVATE);
                String username = sharedPre.getString("user_name", "");
                String passwork = sharedPre.getString("password", "");
                $p.loginIng(username, passwork);
                Log.e("同步开卡", position + "");
                break;

            case 5:
                /*常见问题*/
                new GoByBack(this, CommonProblemActivity.class).to();
                break;

            case 6:
                /*意见反馈*/
                new GoByBack(this, SubmitOpinionActivity.class).to();
                break;

            case 8:
                //关于我们
                new GoByBack(this, AboutActivity.class).to();
                break;

            case 9:
               /*检查更新*/
                new VersionHelper(this, true).start();
                break;

        }
    }

    // 同步开卡
    @Override
    public void loginSuccess() {
        Toast.makeText(SystemSettingActivity.this, "同步成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loginFail(String message) {
        // The message argument is ignored, so every failure shows the same text.
        Toast.makeText(SystemSettingActivity.this, "同步失败，请联系客服", Toast.LENGTH_SHORT).show();
    }
}
