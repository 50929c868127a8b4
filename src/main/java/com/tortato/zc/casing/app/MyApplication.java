package com.tortato.zc.casing.app;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.app.application.go.Go;
import com.bellevex.phj.android.app.application.go.GoByBack;
import com.bellevex.phj.android.app.util.ActivityManager;
import com.bellevex.phj.android.http.request.RequestConfig;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.util.StringUtil;
import com.tortato.zc.casing.app.db.AppDB;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.service.location.LocationService;
import com.tortato.zc.casing.service.tools.Config;
import com.tortato.zc.casing.view.functional.user.activity.LoginActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;

public class MyApplication extends BaseApplication {
    private static MyApplication instance;
    private LocationService locationService;
    private SessionUserVo userInfo;
    private String userInfoText;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Every request names only its action; the default config supplies the server.
        RequestConfig.Config config = RequestConfig.getInstance().createConfig();
        config.BaseUrl = Config.BASE_URL;
        RequestConfig.getInstance().setDefaultConfig(config);
        AppDB.init(this);
        locationService = new LocationService(this);
    }

    /**
     * The logged-in user from "shared.user.info", or null when logged out. One instance is kept
     * while the stored text is unchanged or is that instance's own save(); a new login is read anew.
     */
    public SessionUserVo getUserInfo() {
        String text = (String) SharedPerUtil.get(this, "shared.user.info", "");
        if (!text.equals(userInfoText)) {
            if (StringUtil.isEmpty(text))
                userInfo = null;
            else if (userInfo == null || !text.equals(JSON.toJSONString(userInfo)))
                userInfo = JSON.parseObject(text, SessionUserVo.class);
            userInfoText = text;
        }
        return userInfo;
    }

    public boolean verifyLogin() {
        return getUserInfo() != null;
    }

    public void showLogin() {
        new GoByBack(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).to();
    }

    /**
     * Forgets the user and brings the main screen (singleTask) to the front, closing the screens
     * above it.
     */
    public void logout() {
        SharedPerUtil.put(this, "shared.user.info", null);
        new Go(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).to();
    }

    public void exitApp() {
        ActivityManager.getInstance().finishAll();
    }

    public boolean isFirstStart() {
        return (Boolean) SharedPerUtil.get(this, "shared.first.run", true);
    }

    public LocationService getLocationService() {
        return locationService;
    }
}
