/*
 * Runs a full-screen first-run guide in a GuideView: four image pages followed by one empty
 * transparent page. When the fifth page is selected, it stores false under "shared.first.run" in
 * shared preferences and dismisses itself. Back presses and outside touches are disabled, so that
 * selection is the only dismissal in this class. While the user scrolls, the root background is
 * white over the first three pages and transparent from the fourth page on, so the screen behind
 * shows through as the empty page comes in.
 */
package com.tortato.zc.casing.view.main.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bellevex.phj.android.app.dialog.fragment.BaseDialogFragment;
import com.bellevex.phj.android.app.util.ResourcesUtil;
import com.bellevex.phj.android.util.DensityUtil;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.GuideView;
import com.tortato.zc.casing.R;

public class GuideDialog
        extends BaseDialogFragment
        implements GuideView.OnPageScrolledListener, GuideView.OnPageSelectedListener {
    private GuideView mGuideView;
    private RelativeLayout mRootView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform's full-screen, no-title theme instead of a dialog frame.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        // Disabling cancel also blocks the back key, so the user has to swipe through to the end.
        getDialog().setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater.inflate(R.layout.activity_guide, null));
    }

    @Override
    protected void initView() {
        mGuideView = $(R.id.GuideView);
        mRootView = $(R.id.RootLayout);
        // Pages take indices 0 to 4 in the order they are added; onPageScrolled and onPageSelected
        // rely on these exact indices.
        mGuideView.addItem(R.mipmap.guide1);
        mGuideView.addItem(R.mipmap.guide2);
        mGuideView.addItem(R.mipmap.guide3);
        mGuideView.addItem(R.mipmap.guide4);
        // Page 4 is the empty view, and selecting it is the exit trigger.
        mGuideView.addItem(createLastItem());
        mGuideView.show();
    }

    @Override
    protected void initValue() {
    }

    @Override
    protected void initListener() {
        mGuideView.setOnPageScrolledListener(this);
        mGuideView.setOnPageSelectedListener(this);
    }

    @Override
    protected void go() {
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Positions 0, 1 and 2 keep a white backdrop behind the images; position 3 or higher
        // switches it to transparent. For example, scrolling from guide4 (3) toward the empty page
        // (4) happens over a transparent root.
        if (position <= 2) {
            mRootView.setBackgroundColor(Color.WHITE);
        } else {
            mRootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private View createLastItem() {
        View view = new View(getContext());
        // The view is 200 dp wide and full height, with no content; it only serves as a page to
        // land on.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(getContext(), 200), RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setBackgroundColor(ResourcesUtil.getColor(R.color.transparent));
        return view;
    }

    @Override
    public void onPageSelected(int position) {
        // Index 4 is the view from createLastItem, so the flag is saved before the dialog closes.
        if (position == 4) {
            SharedPerUtil.put(getContext(), "shared.first.run", false);
            dismiss();
        }
    }

}
