// Stand-in for the Baidu navigation SDK's engine: init always succeeds; a route is two nodes with coordinates.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.List;

public class BaiduNaviManager {

    private static final BaiduNaviManager instance = new BaiduNaviManager();
    private static boolean inited;

    public static BaiduNaviManager getInstance() {
        return instance;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    /** Reports auth 0, start and success at once; the folder and the voice callback are not used. */
    public void init(Activity activity, String sdcardRootPath, String appFolderName, NaviInitListener listener, Object ttsCallback) {
        listener.onAuthResult(0, "");
        listener.initStart();
        inited = true;
        listener.initSuccess();
    }

    public void launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean isGPSNav, RoutePlanListener listener) {
        if (nodes != null && nodes.size() == 2 && nodes.get(0).hasCoordinates() && nodes.get(1).hasCoordinates()) {
            listener.onJumpToNavigator();
        } else {
            listener.onRoutePlanFailed();
        }
    }

    public void uninit() {
        inited = false;
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }
}
