/*
 * Shows four message tabs (notices, activities, system, mine) in a pager with a top tab bar. It
 * also puts unread-count badges on the system and mine tabs. initView adds the fragments in a
 * fixed order, and initValue then replaces every tab's view and keeps the frames of tabs 2 and 3.
 * onResume asks the presenter for unread counts each time the screen returns, then creates,
 * updates or removes the badge on those frames. The tab listener recolors a tab's label as it is
 * selected or unselected.
 */
package com.tortato.zc.casing.view.functional.system.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellevex.phj.android.app.activity.topnav.BaseSpecialTopNavForPresenterActivity;
import com.bellevex.phj.android.widget.BadgeView;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.presenter.functional.system.IMessageCenterPresenter;
import com.tortato.zc.casing.presenter.functional.system.impl.MessageCenterPresenter;
import com.tortato.zc.casing.view.functional.system.fragment.ActivityNoticeFragment;
import com.tortato.zc.casing.view.functional.system.fragment.MyMessageFragment;
import com.tortato.zc.casing.view.functional.system.fragment.SystemMessageFragment;
import com.tortato.zc.casing.view.functional.system.fragment.SystemNoticeFragment;
import com.tortato.zc.casing.view.functional.system.iv.IMessageCenterView;

public class MessageCenterActivity extends BaseSpecialTopNavForPresenterActivity<IMessageCenterPresenter>
        implements IMessageCenterView {

    /**
     * Frames of the system and mine tabs; they are filled in initValue and serve as anchors for
     * the badges.
     */
    private FrameLayout myMessageView;
    private FrameLayout systemMessageView;
    /**
     * Created only when there are unread messages and set back to null when the count drops to
     * zero.
     */
    private BadgeView myMessageBadge;
    private BadgeView systemMessageBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new MessageCenterPresenter(this, this));
        setContentView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //未读消息
        int sysCount = $p.getUnreadMessageCount("1");
        if (sysCount > 0) {
            // The badge is created and attached lazily on the first positive count, then reused,
            // and only its number changes on later resumes.
            if (null == systemMessageBadge) {
                systemMessageBadge = new BadgeView(this);
                systemMessageBadge.setTargetView(systemMessageView);
            }
            systemMessageBadge.setBadgeCount(sysCount);
        } else if(null != systemMessageBadge){
            // At zero the system badge is detached from its target and dropped, so a later
            // positive count builds a new one.
            systemMessageBadge.setTargetView(null);
            systemMessageBadge = null;
        }

        int mineCount = $p.getUnreadMessageCount("2");
        if (mineCount > 0) {
            if (null == myMessageBadge) {
                myMessageBadge = new BadgeView(this);
                myMessageBadge.setTargetView(myMessageView);
            }
            myMessageBadge.setBadgeCount(mineCount);
        } else if (null != myMessageBadge){
            // The mine badge is removed by taking it out of its frame directly, then dropped.
            myMessageView.removeView(myMessageBadge);
            myMessageBadge = null;
        }
    }

    @Override
    protected void initView() {
        setTitle("消息中心");
        // The order in which fragments are added fixes the tab indices 0 to 3 that initValue
        // relies on.
        addFragment("公告", new SystemNoticeFragment());
        addFragment("活动", new ActivityNoticeFragment());
        addFragment("系统", new SystemMessageFragment());
        addFragment("我的", new MyMessageFragment());
    }

    @Override
    protected void initValue() {
        //使用自定义Tab布局
        mTabLayout.getTabAt(0).setCustomView(R.layout.tab_custom_view);
        mTabLayout.getTabAt(1).setCustomView(R.layout.tab_custom_view);
        mTabLayout.getTabAt(2).setCustomView(R.layout.tab_custom_view);
        systemMessageView = (FrameLayout)mTabLayout.getTabAt(2).getCustomView();
        mTabLayout.getTabAt(3).setCustomView(R.layout.tab_custom_view);
        myMessageView = (FrameLayout)mTabLayout.getTabAt(3).getCustomView();
    }

    @Override
    protected void initListener() {
        // Selecting a tab moves the pager to it and colors its label; unselecting resets the label
        // color. Both find the label through android.R.id.text1 inside the custom tab view.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                TextView textView = (TextView)tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextColor(Color.parseColor("#ffc339"));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
                TextView textView = (TextView)tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextColor(Color.parseColor("#ffffff"));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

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
}
