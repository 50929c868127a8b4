/*
 * Shows a full-screen, untitled pager of four guide images followed by a narrow black page, and
 * moves on to MainActivity once the user swipes past the last image. initView fills the pager and
 * shows it, and initListener registers this activity for scroll callbacks. onPageScrolled, guarded
 * by isRun, then stores false under "shared.first.run" and navigates to MainActivity.
 */
package com.tortato.zc.casing.view.index.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bellevex.phj.android.app.activity.BaseActivity;
import com.bellevex.phj.android.app.application.go.Go;
import com.bellevex.phj.android.app.util.ResourcesUtil;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.GuideView;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.view.main.activity.MainActivity;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements GuideView.OnPageScrolledListener {

    private GuideView mGuideView;
    private RelativeLayout layoutRoot;
    /**
     * Cleared on the first navigation, so that repeated scroll callbacks during the same swipe
     * don't store the flag or start MainActivity a second time.
     */
    boolean isRun= true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        mGuideView = $(R.id.GuideView);
        layoutRoot = $(R.id.RootLayout);

        mGuideView.addItem(R.mipmap.guide1);
        mGuideView.addItem(R.mipmap.guide2);
        mGuideView.addItem(R.mipmap.guide3);
        mGuideView.addItem(R.mipmap.guide4);
        mGuideView.addItem(createLastItem());
        mGuideView.show();
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initListener() {
        mGuideView.setOnPageScrolledListener(this);
    }

    @Override
    protected void go() {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    private View createLastItem() {
        View view = new View(this);
        // The width is 200 dp converted to pixels and the height fills the parent, so the black
        // page is a narrow strip after the fourth image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this, 200), RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(ResourcesUtil.getColor(R.color.black));
        return view;
    }

    @Override
    public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
        // Index 3 is the fourth image, added fourth in initView. An offset above 0.2 means the
        // drag toward the black page at index 4 has passed a fifth of a page: 0.3 passes, 0.1 does
        // not.
        if (index == 3 && positionOffset > 0.2 && isRun) {
            isRun = false;
            SharedPerUtil.put(this, "shared.first.run", false);
            new Go(this, MainActivity.class).finish().to();
        }
    }
}
