/*
 * Hosts the app's bottom navigation: four tab fragments plus a center item, where the fourth tab
 * and the center item require login. onCreate shows a guide dialog on first start and delays
 * setting the nav content; it also starts push work when the stored notice flag is 1.
 * onSelectBefore refuses gated items without login and posts message 101, which handleMessage
 * answers with showLogin. onResume falls back to the home tab if the fourth tab is selected while
 * not logged in, and exiting takes two back presses within two seconds.
 */
package com.tortato.zc.casing.view.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.bellevex.phj.android.app.activity.bottomnav.BaseCenterMenuBottomNavActivity;
import com.bellevex.phj.android.app.util.ResourcesUtil;
import com.bellevex.phj.android.app.util.ToastUtil;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.app.version.VersionHelper;
import com.tortato.zc.casing.service.push.Utils;
import com.tortato.zc.casing.view.main.dialog.GuideDialog;
import com.tortato.zc.casing.view.main.fragment.CasIngFragment;
import com.tortato.zc.casing.view.main.fragment.HomeFragment;
import com.tortato.zc.casing.view.main.fragment.IntegralMallFragment;
import com.tortato.zc.casing.view.main.fragment.MyFragment;
import com.tortato.zc.casing.view.main.fragment.NearbyFragment;

public class MainActivity extends BaseCenterMenuBottomNavActivity implements BaseCenterMenuBottomNavActivity.OnNavSelectedListener {

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast, since the elapsed time is then far above 2000.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHandler();

        // On first start the guide dialog is shown and the nav content is set only when message
        // 100 arrives 600 ms later, with the same heights.
        if (MyApplication.getInstance().isFirstStart()) {
            new GuideDialog().show(this);
            delayed(100, 600);
        } else {
            setContentView(56, 10, ResourcesUtil.getDrawable(R.drawable.bottom_nav_bg));
        }

        // Defaults to 1, so push work starts unless a different value has been stored under
        // "shared.notice".
        int isNotice = (int)SharedPerUtil.get(this, "shared.notice", 1) ;
        if (isNotice == 1) {
            PushSettings.enableDebugMode(this, true);
            PushManager.startWork(this, 0, Utils.getMetaValue(this, "api_key"));
        }
    }

    /**
     * Skipping super keeps view and fragment state out of the bundle, so a recreated activity
     * builds fresh fragments in initView instead of restoring old ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();

        //当前选择的页面  &&  功能需要登录 && 未登录
        if (getSelectedIndex() == 3 && !MyApplication.getInstance().verifyLogin()) {
            // onSelectBefore only guards new selections; this covers the fourth tab still being
            // selected when the user returns without a valid login.
            select(0);
        }
    }


    /**
     * 重复调用启动名此函数
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        /* 回到首页 */
        select(0);

        // Relies on initView adding HomeFragment first; the cast fails if that order changes.
        HomeFragment homeFragment = (HomeFragment) getItem(0).getFragment();
        homeFragment.initUnreadMessage();

    }

    @Override
    protected void initView() {
        // Items are added in order home, nearby, center, shop, my. Left and right items give
        // positions 0 to 3, so position 3, checked in onSelectBefore and onResume, is the "my"
        // tab; the center item is -1.
        addLeftItem(new BuilderItem(new HomeFragment(), "首页", R.mipmap.main_bottom_menu_home_normal)
                .setSelectedColor(ResourcesUtil.getColor(R.color.lightgray))        // 点击波纹颜色
                .setNormalTextColor(ResourcesUtil.getColor(R.color.lightblack))      // 常规文字颜色
                .setSelectedTextColor(ResourcesUtil.getColor(R.color.colorPrimary))  // 选中文字颜色
                .setSelectedIconId(R.mipmap.main_bottom_menu_home_pressed)          // 选中图标ID
                .build());

        addLeftItem(new BuilderItem(new NearbyFragment(), "附近", R.mipmap.main_bottom_menu_nearby_normal)
                .setSelectedColor(ResourcesUtil.getColor(R.color.lightgray))
                .setNormalTextColor(ResourcesUtil.getColor(R.color.lightblack))
                .setSelectedTextColor(ResourcesUtil.getColor(R.color.colorPrimary))
                .setSelectedIconId(R.mipmap.main_bottom_menu_nearby_pressed)
                .build());

        setCenterItem(new BuilderCenterItem(new CasIngFragment(), CenterItemType.IMAGE)
                .setNormalImageResId(R.mipmap.main_bottom_menu_pay_normal)
                .setSelectedImageResId(R.mipmap.main_bottom_menu_pay_pressed)
                .build());

        addRightItem(new BuilderItem(new IntegralMallFragment(), "商城", R.mipmap.main_bottom_menu_shop_normal)
                .setSelectedColor(ResourcesUtil.getColor(R.color.lightgray))
                .setNormalTextColor(ResourcesUtil.getColor(R.color.lightblack))
                .setSelectedTextColor(ResourcesUtil.getColor(R.color.colorPrimary))
                .setSelectedIconId(R.mipmap.main_bottom_menu_shop_pressed)
                .build());

        addRightItem(new BuilderItem(new MyFragment(), "我的", R.mipmap.main_bottom_menu_my_normal)
                .setSelectedColor(ResourcesUtil.getColor(R.color.lightgray))
                .setNormalTextColor(ResourcesUtil.getColor(R.color.lightblack))
                .setSelectedTextColor(ResourcesUtil.getColor(R.color.colorPrimary))
                .setSelectedIconId(R.mipmap.main_bottom_menu_my_pressed)
                .build());

        select(0);
    }

    @Override
    protected void initValue() {

    }

    @Override
    protected void initListener() {
        setOnNavSelectedListener(this);
    }

    @Override
    protected void go() {
        new VersionHelper(this, false).start();
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 100 comes from the delayed call in onCreate on first start; 101 comes from
        // onSelectBefore when a gated item is chosen without login.
        if (msg.what == 100) {
            setContentView(56, 10, ResourcesUtil.getDrawable(R.drawable.bottom_nav_bg));
        } else if (msg.what == 101) {
            MyApplication.getInstance().showLogin();
        }
    }

    /**
     * 双击退出应用程序
     */
    @Override
    public void onBackPressed() {
        // Example: presses at 10,000 and 11,500 ms differ by 1,500, so the second press exits. At
        // 13,000 ms instead, the gap is 3,000, so the toast shows again and the window restarts.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.show(getApplicationContext(), "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onSelected(int position) {

    }

    @Override
    public void onSelectedCenter() {

    }

    @Override
    public boolean onSelectBefore(int position) {
        boolean allow = true;
        // 中间按钮(-1)与第3项需要登录
        if ((position == -1 || position == 3) && !MyApplication.getInstance().verifyLogin()) {
            // Shows login through message 101 after 100 ms, outside this callback, while returning
            // false refuses the selection.
            delayed(101, 100);
            allow = false;
        }
        return allow;
    }
}
