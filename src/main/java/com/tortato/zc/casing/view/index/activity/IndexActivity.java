/*
 * Full-screen splash screen built with an IndexPresenter. initView posts a Runnable that navigates
 * to MainActivity after two seconds. The IIndexView callbacks showGuide and showMain navigate to
 * GuideActivity or MainActivity directly. Pressing back removes the pending Runnable, so the
 * delayed navigation does not fire after the user leaves.
 */
package com.tortato.zc.casing.view.index.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.bellevex.phj.android.app.activity.BaseForPresenterActivity;
import com.bellevex.phj.android.app.application.go.Go;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.presenter.index.IIndexPresenter;
import com.tortato.zc.casing.presenter.index.impl.IndexPresenter;
import com.tortato.zc.casing.view.index.iv.IIndexView;
import com.tortato.zc.casing.view.main.activity.MainActivity;

public class IndexActivity extends BaseForPresenterActivity<IIndexPresenter> implements IIndexView {

    /**
     * Created during construction on the main thread, so the no-argument constructor binds it to
     * the main looper; its only job here is carrying the delayed Runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            new Go(IndexActivity.this, MainActivity.class).finish().to();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState, new IndexPresenter(this, this));

        setContentView(R.layout.activity_index);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // 2000 ms delay. The Runnable keeps a reference to this activity until it runs or is
        // removed.
        handler.postDelayed(runnable, 2000);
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

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(int key) {
        // Returns null for every key, so this view exposes no values.
        return null;
    }

    @Override
    public void showGuide() {
        new Go(this, GuideActivity.class).finish().to();
    }

    @Override
    public void showMain() {
        new Go(this, MainActivity.class).finish().to();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removing the callback after super.onBackPressed still beats the Runnable, since both run
        // on the main thread and the Runnable cannot run in between.
        handler.removeCallbacks(runnable);
    }
}
