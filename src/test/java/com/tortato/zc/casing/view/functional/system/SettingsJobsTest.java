package com.tortato.zc.casing.view.functional.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.widget.GridMenusView;
import com.tortato.zc.casing.Backend;
import com.tortato.zc.casing.R;
import com.tortato.zc.casing.app.MyApplication;
import com.tortato.zc.casing.model.vo.SessionUserVo;
import com.tortato.zc.casing.view.common.activity.WebViewActivity;
import com.tortato.zc.casing.view.functional.system.activity.AboutActivity;
import com.tortato.zc.casing.view.functional.system.activity.NoticeAlertActivity;
import com.tortato.zc.casing.view.functional.system.activity.SystemSettingActivity;
import com.tortato.zc.casing.view.functional.user.activity.AccountSecurityActivity;
import com.tortato.zc.casing.view.functional.user.activity.LoginActivity;
import com.tortato.zc.casing.view.main.activity.MainActivity;
import com.tortato.zc.casing.view.main.dialog.GuideDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private BackendServer server;
    private Application app;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        SharedPerUtil.put(app, "shared.first.run", false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theNoticeSwitchStopsAndStartsPushAndIsKept() {
        startMain();
        assertFalse(channelId().isEmpty());
        NoticeAlertActivity notice = tapRow(openSettings(), 2, NoticeAlertActivity.class);
        Switch pushSwitch = notice.findViewById(R.id.switchViewSystem);
        assertTrue(pushSwitch.isChecked());
        pushSwitch.performClick();
        assertEquals(0, SharedPerUtil.get(app, "shared.notice", 1));
        push();
        assertUnread(false);

        // the next start keeps push off
        SharedPerUtil.put(app, "shared.channel.id", "");
        startMain();
        assertEquals("", channelId());
        pushSwitch = Robolectric.buildActivity(NoticeAlertActivity.class).setup().get().findViewById(R.id.switchViewSystem);
        assertFalse(pushSwitch.isChecked());
        pushSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, SharedPerUtil.get(app, "shared.notice", 0));
        assertFalse(channelId().isEmpty());
        push();
        assertUnread(true);
    }

    @Test
    public void accountAndSecurityAsksForLoginFirst() {
        startMain();
        SystemSettingActivity settings = openSettings();
        row(settings, 1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Backend.login("13800000001", "123456");
        tapRow(settings, 1, AccountSecurityActivity.class);
    }

    @Test
    public void syncCardLogsInAgainWithTheSavedCredentials() {
        startMain();
        SystemSettingActivity settings = openSettings();
        row(settings, 3).performClick();
        assertEquals("同步失败，请联系客服", ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "123456");
        SessionUserVo user = MyApplication.getInstance().getUserInfo();
        user.setCardNumber("");
        user.save();
        row(settings, 3).performClick();
        Backend.idleUntil(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        assertEquals("9100000000000001", MyApplication.getInstance().getUserInfo().getCardNumber());

        app.getSharedPreferences("keys", 0).edit().putString("password", "000000").commit();
        row(settings, 3).performClick();
        Backend.idleUntil(() -> "同步失败，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("同步失败，请联系客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkUpdateOffersTheServersNewerVersionElseSaysItIsTheLatest() {
        startMain();
        SystemSettingActivity settings = openSettings();
        // the server's seed (2, 2.0.0) is newer than the manifest's (1, 1.0)
        assertEquals("当前版本:1.0", ((TextView) row(settings, 9).findViewById(R.id.Value)).getText().toString());
        row(settings, 9).performClick();
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0.0", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = nextStarted();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.example/download/app-2.0.0.apk", download.getDataString());

        // once installed, the same version is the latest
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ShadowAlertDialog.reset();
        row(settings, 9).performClick();
        Backend.idleUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void clearCacheShowsTheCacheSizeAndEmptiesIt() throws IOException {
        File cached = new File(app.getCacheDir(), "page.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        startMain();
        SystemSettingActivity settings = openSettings();
        TextView clear = settings.findViewById(R.id.Clear);
        assertTrue(clear.getText().toString().matches("清空缓存\\d+\\.\\d\\dKB"));
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals("清空缓存0B", clear.getText().toString());
        assertEquals("清理完毕", snackbar(settings));
    }

    @Test
    public void aboutShowsTheVersionReplaysTheGuideAndOpensTheAgreements() {
        startMain();
        AboutActivity about = tapRow(openSettings(), 8, AboutActivity.class);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        about.findViewById(R.id.functionRela).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(about.getSupportFragmentManager().getFragments().get(0) instanceof GuideDialog);

        about.findViewById(R.id.userRela).performClick();
        assertAgreement(about, "用户协议", "http://shop.example/Vipcard/Index");
        about.findViewById(R.id.vipRela).performClick();
        assertAgreement(about, "VIP卡注册协议", "http://shop.example/Users/Index");
    }

    private void assertAgreement(Activity from, String title, String url) {
        WebViewActivity page = open(from, WebViewActivity.class);
        assertEquals(title, ((Toolbar) page.findViewById(R.id.ToolBar)).getTitle().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.WebView)).getLastLoadedUrl());
    }

    private void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Settings from the home grid's 设置. */
    private SystemSettingActivity openSettings() {
        ((GridMenusView) main.get().findViewById(R.id.GridMenusView)).getItem(7).performClick();
        return open(main.get(), SystemSettingActivity.class);
    }

    private void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.UserName)).setText(phone);
        ((EditText) login.findViewById(R.id.Password)).setText(password);
        login.findViewById(R.id.Login).performClick();
        Backend.idleUntil(() -> phone.equals(app.getSharedPreferences("keys", 0).getString("user_name", "")));
    }

    private void push() {
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{\"type\":\"1\",\"id\":\"16\"}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertUnread(boolean shown) {
        main.pause().resume();
        assertEquals(shown ? View.VISIBLE : View.GONE, main.get().findViewById(R.id.MessageBadge).getVisibility());
    }

    private String channelId() {
        return SharedPerUtil.get(app, "shared.channel.id", "").toString();
    }

    private static View row(SystemSettingActivity settings, int position) {
        RecyclerView rows = settings.findViewById(R.id.RecyclerView);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T tapRow(SystemSettingActivity settings, int position, Class<T> screen) {
        row(settings, position).performClick();
        return open(settings, screen);
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text.getText().toString();
    }
}
