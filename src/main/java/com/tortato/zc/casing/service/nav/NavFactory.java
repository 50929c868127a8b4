/*
 * Turns a located start point and a station into two BD09LL route nodes, then runs navigation in
 * steps: start() shows a loading dialog and prepares an app folder on external storage, initNavi()
 * either plans the route at once or first starts the navigation engine with that folder, and
 * DemoRoutePlanListener ends the flow by closing the dialog and then opening the guide screen or
 * showing a failure toast. The static storage path written by initDirs() is read by the engine
 * init, so the folder step must run first.
 */
package com.tortato.zc.casing.service.nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.bellevex.phj.android.app.util.ActivityManager;
import com.bellevex.phj.android.app.util.LoadDialogManage;
import com.bellevex.phj.android.util.LogUtil;
import com.tortato.zc.casing.model.vo.StationVo;
import com.tortato.zc.casing.view.common.activity.BNDemoGuideActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a two-node route from the located start to a station and hands it to the Baidu navigation
 * SDK. The loading dialog stays up until route planning reports back, or engine init or the
 * folder set-up fails.
 */
public class NavFactory {

    /**
     * Extras key under which the start node is passed to the guide activity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    private static final String APP_FOLDER_NAME = "ZCGasIngForAndroid";

    /**
     * Static, so every instance shares it; each start() sets it again, and it is null when
     * external storage isn't mounted.
     */
    private static String mSDCardPath = null;
    /**
     * Holds the last key-check message from the engine init callback so the UI-thread runnable can
     * read it.
     */
    private static String authinfo = null;

    private Activity activity;
    /**
     * Route nodes in order: index 0 is the start and index 1 is the station.
     */
    private List<BNRoutePlanNode> list;
    private LoadDialogManage loadDialogManage;

    public NavFactory(Activity activity, BDLocation startBDLocation, StationVo stationVo) {
        this.activity = activity;

        list = new ArrayList<>();
        // The start node takes the located point's longitude, latitude and address, marked as
        // BD09LL.
        list.add(new BNRoutePlanNode(startBDLocation.getLongitude(), startBDLocation.getLatitude(), startBDLocation.getAddrStr(), null,BNRoutePlanNode.CoordinateType.BD09LL));
        // Station coordinates arrive as strings; Double.parseDouble throws if either is null or
        // not a number, so a station without usable coordinates fails here, before any dialog is
        // shown.
        list.add(new BNRoutePlanNode(Double.parseDouble(stationVo.getLongitude()),Double.parseDouble(stationVo.getLatitude()),stationVo.getName(),null,BNRoutePlanNode.CoordinateType.BD09LL));
        loadDialogManage= LoadDialogManage.getNewInstance(activity);
    }

    public void start() {
        loadDialogManage.showLoading();
        // If no folder can be prepared, the dialog is closed and navigation is not attempted.
        if (initDirs()) {
            initNavi();
        } else {
            loadDialogManage.closeLoading();
        }
    }

    private void initNavi() {
        BaiduNaviManager.getInstance();
        // An engine already set up by an earlier call skips init and plans the route directly.
        if (BaiduNaviManager.isNaviInited()) {
            BaiduNaviManager.getInstance().launchNavigator(activity,list,1,true,new DemoRoutePlanListener(list.get(0)));
        } else {
            // Init is asynchronous: route planning starts only from initSuccess, and on this path
            // only initFailed closes the dialog, so the dialog stays up until one of them is
            // called.
            BaiduNaviManager.getInstance().init(activity, mSDCardPath, APP_FOLDER_NAME, new BaiduNaviManager.NaviInitListener() {
                @Override
                public void onAuthResult(int status, String msg) {
                    // A status of 0 counts as a passed key check; any other value keeps the SDK's
                    // message.
                    if (0 == status) {
                        authinfo = "key校验成功!";
                    } else {
                        authinfo = "key校验失败, " + msg;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(authinfo);
                        }
                    });
                }

                @Override
                public void initSuccess() {
                    if (list.size() == 0)
                        return;
                    LogUtil.i("百度导航引擎初始化成功");
                    // 设置日夜模式
                    BNaviSettingManager.setDayNightMode(2);
                    // 展示全览信息
                    BNaviSettingManager.setShowTotalRoadConditionBar(1);
                    // 设置声音模式
                    BNaviSettingManager.setVoiceMode(1);
                    // 设置省电模式
                    BNaviSettingManager.setPowerSaveMode(2);
                    // 设置实时路况条
                    BNaviSettingManager.setRealRoadCondition(1);
                    // 路径规划
                    BaiduNaviManager.getInstance().launchNavigator(activity,list,1,true,new DemoRoutePlanListener(list.get(0)));
                }

                @Override
                public void initStart() {
                    LogUtil.i("百度导航引擎初始化开始");
                }

                @Override
                public void initFailed() {
                    LogUtil.i("百度导航引擎初始化失败");
                    loadDialogManage.closeLoading();
                }
            }, null);
        }
    }

    /**
     * Returns false only when storage isn't mounted or mkdir throws; an existing folder skips
     * creation.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the external storage root path when its state is MEDIA_MOUNTED (compared
     * case-insensitively), otherwise null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Route-plan callback that keeps the start node so the guide screen can be opened with it.
     */
    class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // The dialog is closed first, so it is dismissed even when a guide activity is already
            // open and no new one is started.
            loadDialogManage.closeLoading();
            // ActivityManager looks up a live guide activity by class name; if one exists, no
            // second copy is started.
            Activity guideActivity = ActivityManager.getInstance().getActivityByName(BNDemoGuideActivity.class.getName());
            if (null == guideActivity) {
                Intent intent = new Intent(activity, BNDemoGuideActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }

        @Override
        public void onRoutePlanFailed() {
            // Failure ends the flow: the dialog is closed and a short toast says route planning
            // failed.
            loadDialogManage.closeLoading();
            Toast.makeText(activity, "路径规划失败", Toast.LENGTH_SHORT).show();
        }
    }
}
